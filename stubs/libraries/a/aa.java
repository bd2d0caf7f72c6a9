// OkHttp's Response under the short name the app calls; hands on to OkHttp 3.
package a;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.ResponseBody;

public final class aa {

    private final Response response;

    aa(Response response) {
        this.response = response;
    }

    /** Status code. */
    public int b() {
        return response.code();
    }

    /** Closes the body, read or not, and frees its connection. */
    public void close() {
        response.close();
    }

    public Body e() {
        return new Body(response.body());
    }

    public static final class Body {

        private final ResponseBody body;

        private Body(ResponseBody body) {
            this.body = body;
        }

        /** The body's text. */
        public String d() throws IOException {
            return body.string();
        }
    }
}
