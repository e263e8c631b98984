/*
 * Holds a financing offer parsed from JSON: whether a first payment is required, its amount, and a
 * list of Program plans, each giving the amount per period, the number of periods and the fee.
 */
package com.p3c1000.app.models;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Installment {
    private boolean needPrepay;
    private double prepay;
    private List<Program> programs;

    Installment(List<Program> programs) {
        this.needPrepay = true;
        this.prepay = 123;
        this.programs = new ArrayList<>();
        this.programs = programs;
    }

    /**
     * A null object leaves an empty plan list, no prepay requirement and a prepay of 0, since the
     * fields keep their defaults.
     */
    public Installment(JSONObject jsonObject) {
        this.programs = new ArrayList<>();
        if (jsonObject == null) {
            return;
        }

        // optBoolean yields false for an absent key, whereas optDouble yields NaN, so a missing
        // FirstPayment leaves prepay as NaN rather than 0.
        this.needPrepay = jsonObject.optBoolean("IsFirstPayment");
        this.prepay = jsonObject.optDouble("FirstPayment");
        JSONArray jsonArray = jsonObject.optJSONArray("HccInstalmentsInfoList");
        if (jsonArray != null) {
            int count = jsonArray.length();
            for (int i = 0; i < count; i++) {
                this.programs.add(new Program(jsonArray.optJSONObject(i)));
            }
        }
    }

    public double getPrepay() {
        return this.prepay;
    }

    public List<Program> getPrograms() {
        return this.programs;
    }

    public boolean isNeedPrepay() {
        return this.needPrepay;
    }

    public static class Program {
        private double fee;
        private double payEachPeriod;
        private int periodCount;

        Program(double payEachPeriod, int periodCount, double fee) {
            this.payEachPeriod = payEachPeriod;
            this.periodCount = periodCount;
            this.fee = fee;
        }

        Program(JSONObject jsonObject) {
            // The same rule applies here: a missing amount or fee becomes NaN, and a missing
            // period count becomes 0.
            this.payEachPeriod = jsonObject.optDouble("InstallmentAmount");
            this.periodCount = jsonObject.optInt("InstallmentNumber");
            this.fee = jsonObject.optDouble("InstallmentFee");
        }

        public double getFee() {
            return this.fee;
        }

        public double getPayEachPeriod() {
            return this.payEachPeriod;
        }

        public int getPeriodCount() {
            return this.periodCount;
        }
    }
}
