/*
 * A Builder collects the share's type, target component, subject and either a file URI or a text,
 * and build copies them into an immutable Yodo1Share. shareBySystem then turns these into one
 * ACTION_SEND intent that goes straight to that component, with no chooser. The activity given to
 * the Builder is the one that starts the intent.
 */
package com.drateno.sdk.share;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;

/**
 * One share sent through the system: an ACTION_SEND intent to the named app component, carrying
 * either a file (content URI) or a text.
 */
public class Yodo1Share {

    private final Activity activity;
    private final String contentType;
    private final Uri shareFileUri;
    private final String componentPackageName;
    private final String componentClassName;
    private final String title;
    private final String textContent;

    private Yodo1Share(Builder builder) {
        activity = builder.activity;
        contentType = builder.contentType;
        shareFileUri = builder.shareFileUri;
        componentPackageName = builder.componentPackageName;
        componentClassName = builder.componentClassName;
        title = builder.title;
        textContent = builder.textContent;
    }

    /**
     * Starts the share; throws ActivityNotFoundException when the component is not there.
     */
    public void shareBySystem() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(contentType);
        // Both the package and the class name must be set; if either is null, the ComponentName
        // constructor throws NullPointerException.
        intent.setComponent(new ComponentName(componentPackageName, componentClassName));
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        // A file takes precedence: when a URI is set, the text is not attached even if
        // setTextContent was called.
        if (shareFileUri != null) {
            intent.putExtra(Intent.EXTRA_STREAM, shareFileUri);
            // The grant lets the receiving app open the content URI without holding its own
            // permission for the provider.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent.putExtra(Intent.EXTRA_TEXT, textContent);
        }
        activity.startActivity(intent);
    }

    public static class Builder {
        private final Activity activity;
        private String contentType;
        private Uri shareFileUri;
        private String componentPackageName;
        private String componentClassName;
        private String title;
        private String textContent;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setContentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        public Builder setShareFileUri(Uri shareFileUri) {
            this.shareFileUri = shareFileUri;
            return this;
        }

        /**
         * Sets both halves of the explicit target at once, so they always come from the same call.
         */
        public Builder setShareToComponent(String packageName, String className) {
            this.componentPackageName = packageName;
            this.componentClassName = className;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setTextContent(String textContent) {
            this.textContent = textContent;
            return this;
        }

        /**
         * Nothing is checked here; a missing value shows up only when shareBySystem runs.
         */
        public Yodo1Share build() {
            return new Yodo1Share(this);
        }
    }
}
