/*
 * Stand-in for the camera card scanner (card.io, io.card.payment): a scanned card as the scanner
 * returns it, with only the members the app uses. The stand-in reads the number only, so the expiry
 * stays 0 and cvv and postalCode stay null.
 */
package io.card.payment;

import android.os.Parcel;
import android.os.Parcelable;

public class CreditCard implements Parcelable {

    public String cardNumber;
    public int expiryMonth;
    public int expiryYear;
    public String cvv;
    public String postalCode;

    public CreditCard(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    /** The number with all but the last four digits hidden. */
    public String getRedactedCardNumber() {
        if (cardNumber == null || cardNumber.length() <= 4) {
            return cardNumber;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < cardNumber.length() - 4; i++) {
            sb.append('•');
        }
        return sb.append(cardNumber.substring(cardNumber.length() - 4)).toString();
    }

    /**
     * This only checks the month range and a positive year, unlike card.io, which also rejects
     * past dates.
     */
    public boolean isExpiryValid() {
        return expiryMonth >= 1 && expiryMonth <= 12 && expiryYear > 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cardNumber);
        dest.writeInt(expiryMonth);
        dest.writeInt(expiryYear);
        dest.writeString(cvv);
        dest.writeString(postalCode);
    }

    public static final Parcelable.Creator<CreditCard> CREATOR = new Parcelable.Creator<CreditCard>() {
        public CreditCard createFromParcel(Parcel in) {
            CreditCard card = new CreditCard(in.readString());
            card.expiryMonth = in.readInt();
            card.expiryYear = in.readInt();
            card.cvv = in.readString();
            card.postalCode = in.readString();
            return card;
        }

        public CreditCard[] newArray(int size) {
            return new CreditCard[size];
        }
    };
}
