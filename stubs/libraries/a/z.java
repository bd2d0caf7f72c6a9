// OkHttp's RequestBody under the short name the app calls; hands on to OkHttp 3.
package a;

import okhttp3.RequestBody;

public final class z {

    final RequestBody body;

    private z(RequestBody body) {
        this.body = body;
    }

    public static z a(u type, String content) {
        return new z(RequestBody.create(type.type, content));
    }
}
