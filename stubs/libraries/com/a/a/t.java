// Picasso under the short name the app calls; hands on to Picasso 2.5.2.
package com.a.a;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public final class t {

    private final Picasso picasso;

    private t(Picasso picasso) {
        this.picasso = picasso;
    }

    public static t a(Context context) {
        return new t(Picasso.with(context));
    }

    /** Loads the image at this address. */
    public Request a(String url) {
        return new Request(picasso.load(url));
    }

    public static final class Request {

        private final RequestCreator creator;

        private Request(RequestCreator creator) {
            this.creator = creator;
        }

        /** Puts the image into the view. */
        public void a(ImageView view) {
            creator.into(view);
        }
    }
}
