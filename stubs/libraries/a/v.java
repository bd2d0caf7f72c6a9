// OkHttp's OkHttpClient under the short name the app calls; hands on to OkHttp 3.
package a;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public final class v {

    private final OkHttpClient client;

    public v() {
        this(new OkHttpClient());
    }

    private v(OkHttpClient client) {
        this.client = client;
    }

    public Builder z() {
        return new Builder(client.newBuilder());
    }

    public Call a(y request) {
        return new Call(client.newCall(request.request));
    }

    public static final class Builder {

        private final OkHttpClient.Builder builder;

        private Builder(OkHttpClient.Builder builder) {
            this.builder = builder;
        }

        /** Connect time-out. */
        public Builder a(long timeout, TimeUnit unit) {
            builder.connectTimeout(timeout, unit);
            return this;
        }

        /** Read time-out. */
        public Builder b(long timeout, TimeUnit unit) {
            builder.readTimeout(timeout, unit);
            return this;
        }

        /** Write time-out. */
        public Builder c(long timeout, TimeUnit unit) {
            builder.writeTimeout(timeout, unit);
            return this;
        }

        public v a() {
            return new v(builder.build());
        }
    }

    public static final class Call {

        private final okhttp3.Call call;

        private Call(okhttp3.Call call) {
            this.call = call;
        }

        /** Executes it. */
        public aa a() throws IOException {
            return new aa(call.execute());
        }
    }
}
