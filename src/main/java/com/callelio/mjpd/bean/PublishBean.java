/*
 * Holds an int pay value, an int plazaId and a nested PaymentInfoBean made of an int type code and
 * a float coin value. There are getters but no setters, so values arrive only through the public
 * fields.
 */
package com.callelio.mjpd.bean;

import java.io.Serializable;
import java.util.List;
import java.util.ArrayList;
import java.util.Map;

public class PublishBean implements Serializable {
    public int pay;
    public int plazaId;
    public PaymentInfoBean paymentInfo;

    public int getPay() {
        return pay;
    }

    public int getPlazaId() {
        return plazaId;
    }

    public PaymentInfoBean getPaymentInfo() {
        return paymentInfo;
    }

    public static class PaymentInfoBean implements Serializable {
        public int type;
        public float coin;

        public int getType() {
            return type;
        }

        public float getCoin() {
            return coin;
        }
    }
}
