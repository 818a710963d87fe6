/*
 * Describes one consent screen as Android resource ids plus layout flags and optional
 * ConstraintSets, and can travel in a Parcel. create(id) makes an empty page and returns an inner
 * Builder whose setters write straight into that page's fields; build() installs the collected
 * message ids and returns the same page object. getMessage later resolves those ids against a
 * Context. Parcelling carries every field except the two ConstraintSets, which come back null.
 */
package com.lorrafen.consent.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableStringBuilder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.util.ObjectsCompat;

import java.util.ArrayList;
import java.util.List;

public class ConsentPage implements Parcelable {

    /**
     * Android rebuilds pages from a Parcel through this CREATOR, which delegates to the Parcel
     * constructor.
     */
    public static final Creator<ConsentPage> CREATOR = new Creator<ConsentPage>() {
        @Override
        public ConsentPage createFromParcel(Parcel in) {
            return new ConsentPage(in);
        }

        @Override
        public ConsentPage[] newArray(int size) {
            return new ConsentPage[size];
        }
    };
    /**
     * The int fields hold resource ids and stay 0 when the builder never sets them.
     */
    private String mId;
    private int mTitle;
    /**
     * Message text resource ids, concatenated in this order by getMessage.
     */
    private List<Integer> mMessage;
    private int mBtnPositive;
    private int mBtnNegative;
    private int mBtnOptions;

    private int mSwitch;
    private boolean mSwitchChecked;

    private boolean mVerticalControls;
    @Nullable private ConstraintSet mConstraintSet;
    @Nullable private ConstraintSet mConstraintSetScroll;

    private int mNotes;

    /**
     * Only create calls this, so outside code gets new pages through the Builder or CREATOR.
     */
    private ConsentPage(String id) {
        mId = id;
        mMessage = new ArrayList<>();
    }

    /**
     * Reads must follow writeToParcel's order exactly: id, title, message list, the three buttons,
     * switch, notes, then the two flag bytes; any shift misassigns every later field.
     */
    private ConsentPage(Parcel in) {
        mMessage = new ArrayList<>();
        mId = in.readString();
        mTitle = in.readInt();
        // readList adds into the list created above, so the message list is never null after
        // unparcelling.
        in.readList(mMessage, Integer.class.getClassLoader());
        mBtnPositive = in.readInt();
        mBtnNegative = in.readInt();
        mBtnOptions = in.readInt();
        mSwitch = in.readInt();
        mNotes = in.readInt();
        // Each flag is one byte; any nonzero byte reads as true.
        mSwitchChecked = in.readByte() != 0;
        mVerticalControls = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A new field must be written here and read in the Parcel constructor at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeInt(mTitle);
        dest.writeList(mMessage);
        dest.writeInt(mBtnPositive);
        dest.writeInt(mBtnNegative);
        dest.writeInt(mBtnOptions);
        dest.writeInt(mSwitch);
        dest.writeInt(mNotes);
        dest.writeByte((byte) (mSwitchChecked ? 1 : 0));
        dest.writeByte((byte) (mVerticalControls ? 1 : 0));
    }

    /**
     * Create new {@link Builder}
     *
     * @return {@code Builder}
     */
    @NonNull
    public static Builder create(String id) {
        // The Builder is an inner instance bound to this new page, so every builder setter changes
        // the page directly, and calls made after build still change the returned page.
        return new ConsentPage(id).new Builder();
    }

    public String getId() {
        return mId;
    }

    public int getTitle() {
        return mTitle;
    }

    public void setTitle(int title) {
        mTitle = title;
    }

    /**
     * Appends each resource's text, keeping its styling spans, in list order; an empty list gives
     * an empty result. Each id must exist in the context's resources or getText throws
     * Resources.NotFoundException.
     */
    public CharSequence getMessage(Context context) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        for (int msgRes : mMessage) {
            ssb.append(context.getText(msgRes));
        }
        return ssb;
    }

    /**
     * Set list of message text resources (appended)
     *
     * @param messageLayouts list of text resources
     */
    public void setMessage(ArrayList<Integer> messageLayouts) {
        // Stores the caller's list itself, replacing the current ids, so later changes to that
        // list show up in getMessage and equals.
        mMessage = messageLayouts;
    }

    public int getBtnPositive() {
        return mBtnPositive;
    }

    public int getBtnNegative() {
        return mBtnNegative;
    }

    public int getBtnOptions() {
        return mBtnOptions;
    }

    public int getSwitch() {
        return mSwitch;
    }

    public void setSwitch(int res) {
        mSwitch = res;
    }

    public boolean isSwitchChecked() {
        return mSwitchChecked;
    }

    public void setSwitchChecked(boolean checked) {
        mSwitchChecked = checked;
    }

    public boolean isVerticalControls() {
        return mVerticalControls;
    }

    public void setVerticalControls(boolean vertical) {
        mVerticalControls = vertical;
    }

    public int getNotes() {
        return mNotes;
    }

    public void setNotes(int res) {
        mNotes = res;
    }

    @Nullable
    public ConstraintSet getConstraintSet() {
        return mConstraintSet;
    }

    public void setConstraintSet(@Nullable ConstraintSet set) {
        mConstraintSet = set;
    }

    @Nullable
    public ConstraintSet getConstraintSetScroll() {
        return mConstraintSetScroll;
    }

    public void setConstraintSetScroll(@Nullable ConstraintSet set) {
        mConstraintSetScroll = set;
    }

    /**
     * All twelve fields take part; the message lists compare by content and order.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ConsentPage page = (ConsentPage) o;
        return mTitle == page.mTitle &&
                ObjectsCompat.equals(mMessage, page.mMessage) &&
                mBtnPositive == page.mBtnPositive &&
                mBtnNegative == page.mBtnNegative &&
                mBtnOptions == page.mBtnOptions &&
                mSwitch == page.mSwitch &&
                mNotes == page.mNotes &&
                mSwitchChecked == page.mSwitchChecked &&
                mVerticalControls == page.mVerticalControls &&
                ObjectsCompat.equals(mId, page.mId) &&
                ObjectsCompat.equals(mConstraintSet, page.mConstraintSet) &&
                ObjectsCompat.equals(mConstraintSetScroll, page.mConstraintSetScroll);
    }

    @Override
    public int hashCode() {
        return ObjectsCompat.hash(mId, mTitle, mMessage, mBtnPositive, mBtnNegative, mBtnOptions, mSwitch, mNotes, mSwitchChecked, mVerticalControls, mConstraintSet, mConstraintSetScroll);
    }

    /**
     * Class for {@link ConsentPage} creation
     */
    public class Builder {
        /**
         * Collects ids apart from the page, so the page's list stays empty until build; afterwards
         * the page holds this same list, and further appendMessage calls still add to it.
         */
        private final ArrayList<Integer> mMessageBuilder = new ArrayList<>();

        public Builder setTitle(int title) {
            mTitle = title;
            return this;
        }


        public Builder appendMessage(int message) {
            mMessageBuilder.add(message);
            return this;
        }

        public Builder setBtnPositive(int btn) {
            mBtnPositive = btn;
            return this;
        }

        public Builder setBtnNegative(int btn) {
            mBtnNegative = btn;
            return this;
        }

        public Builder setBtnOptions(int btn) {
            mBtnOptions = btn;
            return this;
        }

        public Builder setSwitch(int res) {
            mSwitch = res;
            return this;
        }

        public Builder setNotes(int res) {
            mNotes = res;
            return this;
        }

        public Builder setSwitchChecked(boolean checked) {
            mSwitchChecked = checked;
            return this;
        }

        public Builder setVerticalControls(boolean vertical) {
            mVerticalControls = vertical;
            return this;
        }

        public Builder setConstraintSet(ConstraintSet layout) {
            mConstraintSet = layout;
            return this;
        }

        public ConsentPage build() {
            // Calling build again reinstalls this list and returns the same page.
            mMessage = mMessageBuilder;
            return ConsentPage.this;
        }
    }
}
