// OkHttp's Request under the short name the app calls; hands on to OkHttp 3.
package a;

import okhttp3.Request;

public final class y {

    final Request request;

    private y(Request request) {
        this.request = request;
    }

    /** Its builder. */
    public static final class a_2 {

        private final Request.Builder builder = new Request.Builder();

        public a_2 a(String url) {
            builder.url(url);
            return this;
        }

        /** Posts the body. */
        public a_2 a(z body) {
            builder.post(body.body);
            return this;
        }

        public y a() {
            return new y(builder.build());
        }
    }
}
