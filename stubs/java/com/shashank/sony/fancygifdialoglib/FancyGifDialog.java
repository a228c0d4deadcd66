// Stand-in for the gif dialog library of the same name (no registry serves it): a plain dialog
// with a title, a message, a picture and two buttons that run their listeners and close it.
package com.shashank.sony.fancygifdialoglib;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FancyGifDialog {

    public interface Listener {
        void onClick();
    }

    public static class Builder {
        private final Activity activity;
        private String title, message, positiveText, negativeText, positiveBackground, negativeBackground;
        private int gifResource;
        private boolean cancellable;
        private Listener positiveListener, negativeListener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveBtnText(String text) {
            this.positiveText = text;
            return this;
        }

        public Builder setNegativeBtnText(String text) {
            this.negativeText = text;
            return this;
        }

        public Builder setPositiveBtnBackground(String color) {
            this.positiveBackground = color;
            return this;
        }

        public Builder setNegativeBtnBackground(String color) {
            this.negativeBackground = color;
            return this;
        }

        public Builder setGifResource(int resource) {
            this.gifResource = resource;
            return this;
        }

        public Builder isCancellable(boolean cancellable) {
            this.cancellable = cancellable;
            return this;
        }

        public Builder OnPositiveClicked(Listener listener) {
            this.positiveListener = listener;
            return this;
        }

        public Builder OnNegativeClicked(Listener listener) {
            this.negativeListener = listener;
            return this;
        }

        /**
         * Builds and shows the dialog.
         */
        public FancyGifDialog build() {
            Dialog dialog = new Dialog(activity);
            LinearLayout layout = new LinearLayout(activity);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setBackgroundColor(Color.WHITE);
            TextView titleView = new TextView(activity);
            titleView.setText(title);
            titleView.setTextSize(20);
            TextView messageView = new TextView(activity);
            messageView.setText(message);
            // The picture is a plain ImageView in this stub, so a gif resource is drawn as a still
            // image, unlike the library, which plays the gif.
            ImageView picture = new ImageView(activity);
            picture.setImageResource(gifResource);
            layout.addView(picture);
            layout.addView(titleView);
            layout.addView(messageView);
            layout.addView(button(dialog, negativeText, negativeBackground, negativeListener));
            layout.addView(button(dialog, positiveText, positiveBackground, positiveListener));
            dialog.setContentView(layout);
            dialog.setCancelable(cancellable);
            dialog.show();
            return new FancyGifDialog();
        }

        private Button button(Dialog dialog, String text, String background, Listener listener) {
            Button button = new Button(activity);
            button.setText(text);
            if (background != null) {
                button.setBackgroundColor(Color.parseColor(background));
            }
            button.setOnClickListener(v -> {
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick();
                }
            });
            return button;
        }
    }
}
