/*
 * Carries the web view screen's display options through an Intent as a Parcelable: navigation bar
 * visibility, two further flags, closeOnFinish and a requested orientation.
 */
package com.solsalio.view;

import android.os.Parcel;
import android.os.Parcelable;

class DialogConfig implements Parcelable {
        public boolean showNavigation = false;
        
        private boolean flagD = false;
        private boolean flagE = false;
        
        public boolean closeOnFinish = false;
        /**
         * -1 matches neither portrait nor landscape in WebViewActivity, so the screen's
         * orientation is left unchanged.
         */
        public int orientation = -1;

        public DialogConfig() {
        }

        /**
         * Reads the fields in exactly the order writeToParcel writes them: a four-element boolean
         * array, then the orientation int. Changing one side alone breaks the round trip.
         */
        public DialogConfig(Parcel in) {
            boolean[] array = new boolean[4];
            in.readBooleanArray(array);
            showNavigation = array[0];
            
            flagD = array[1];
            flagE = array[2];
            closeOnFinish = array[3];
            orientation = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel out, int i) {
            out.writeBooleanArray(new boolean[]{showNavigation, flagD, flagE, closeOnFinish});
            out.writeInt(orientation);
        }

        public static final Creator CREATOR = new ParcelCreator();

    }
