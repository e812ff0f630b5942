/*
 * Holds three strings (issuing bank, card type and logo) with plain accessors. Its toString quotes
 * each field and prints a null field as 'null', and the class adds no Parcelable support.
 */
package com.lorlenor.o2o.android.httprsp;

public class GeneralBankCardBaseInfoGetRsp extends BaseSignRsp {
    private String issuebank;
    private String cardtype;
    /**
     * Stored exactly as set; nothing here checks the value's format or loads anything from it.
     */
    private String banklogo;

    public String getIssuebank() {
        return issuebank;
    }

    public void setIssuebank(String issuebank) {
        this.issuebank = issuebank;
    }

    public String getCardtype() {
        return cardtype;
    }

    public void setCardtype(String cardtype) {
        this.cardtype = cardtype;
    }

    public String getBanklogo() {
        return banklogo;
    }

    public void setBanklogo(String banklogo) {
        this.banklogo = banklogo;
    }

    @Override
    public String toString() {
        return "GeneralBankCardBaseInfoGetRsp{" +
                "issuebank='" + issuebank + '\'' +
                ", cardtype='" + cardtype + '\'' +
                ", banklogo='" + banklogo + '\'' +
                '}';
    }
}
