// OkHttp's MediaType under the short name the app calls; hands on to OkHttp 3.
package a;

import okhttp3.MediaType;

public final class u {

    final MediaType type;

    private u(MediaType type) {
        this.type = type;
    }

    public static u a(String type) {
        return new u(MediaType.parse(type));
    }
}
