/*
 * Supplies fixed, hard-coded model objects: coupon labels, promotions, installment programs, and
 * lists of headlines, recommendations and categories whose size the caller picks. Each method
 * builds and returns a new ArrayList, so a caller can change the result without affecting later
 * calls, and no state is kept between calls.
 */
package com.p3c1000.app.models;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class Mocks {
    /**
     * Returns five coupons in a fixed order, each built only from its label string;
     * package-private, so only classes in this package can call it.
     */
    static List<Coupon> coupons() {
        List<Coupon> coupons = new ArrayList<>();

        coupons.add(new Coupon("满1000减200"));
        coupons.add(new Coupon("满500减120"));
        coupons.add(new Coupon("满300减50"));
        coupons.add(new Coupon("满200减30"));
        coupons.add(new Coupon("满100减10"));

        return coupons;
    }

    /**
     * Builds a 1080x1080 PNG image URL whose last two path segments are the colors as lowercase
     * hex padded to six digits, e.g. 0xFF0000 and 0xFFFFFF give ff0000/ffffff. A color with alpha
     * bits set, such as 0xFFFF0000, prints as eight digits. Locale.US keeps the digits ASCII.
     */
    static String dummyImage(int backgroundColor, int textColor) {
        return String.format(Locale.US, "https://dummyimage.com/1080x1080/%06x/%06x.png",
                backgroundColor, textColor);
    }

    /**
     * Creates count default-constructed headlines; zero or a negative count yields an empty list.
     */
    public static List<Headline> headlines(int count) {
        List<Headline> headlines = new ArrayList<>();

        for (int i = 0; i < count; i++) {
            headlines.add(new Headline());
        }

        return headlines;
    }

    public static Installment installment() {
        return new Installment(programs());
    }

    public static ItemDetail itemDetail() {
        return new ItemDetail();
    }

    /**
     * Four fixed programs in the listed order, passed as a fresh list to the Installment built by
     * installment().
     */
    private static List<Installment.Program> programs() {
        List<Installment.Program> programs = new ArrayList<>();

        programs.add(new Installment.Program(2500, 3, 0));
        programs.add(new Installment.Program(1350, 6, 0.47));
        programs.add(new Installment.Program(750, 12, 0.47));
        programs.add(new Installment.Program(400, 24, 0.7));

        return programs;
    }

    public static List<Promotion> promotions() {
        List<Promotion> promotions = new ArrayList<>();

        promotions.add(new Promotion("手机碎屏保（1年）", 1));
        promotions.add(new Promotion("4.7寸钢化膜", 2));

        return promotions;
    }

    public static List<Recommendation> recommendations(int count) {
        List<Recommendation> recommendations = new ArrayList<>();

        for (int i = 0; i < count; i++) {
            recommendations.add(new Recommendation());
        }

        return recommendations;
    }

    public static List<Category> rootCategories(int count) {
        List<Category> categories = new ArrayList<>();

        for (int i = 0; i < count; i++) {
            categories.add(new Category("一级类目"));
        }

        return categories;
    }

    /**
     * Picks one of four fixed layouts by columnCount, and any other value returns an empty list.
     * Entries built with the extra true argument follow a one-argument header entry. 0 gives 1
     * header plus 9 (10 entries), 1 gives three headers with 6, 3 and 9 (21), 2 gives three
     * headers with 3, 6 and 3 (15), and 3 gives 1 header plus 12 (13).
     */
    public static List<Category> subCategories(int columnCount) {
        List<Category> categories = new ArrayList<>();

        switch (columnCount) {
            case 0: {
                categories.add(new Category("推荐品牌"));

                for (int i = 0; i < 9; i++) {
                    categories.add(new Category("二级类目", true));
                }

                break;
            }
            case 2: {
                categories.add(new Category("二级类目"));

                for (int i = 0; i < 3; i++) {
                    categories.add(new Category("三级类目", true));
                }

                categories.add(new Category("二级类目"));

                for (int i = 0; i < 6; i++) {
                    categories.add(new Category("三级类目", true));
                }

                categories.add(new Category("二级类目"));

                for (int i = 0; i < 3; i++) {
                    categories.add(new Category("三级类目", true));
                }

                break;
            }
            case 3: {
                categories.add(new Category("推荐品牌"));

                for (int i = 0; i < 12; i++) {
                    categories.add(new Category("二级类目", true));
                }

                break;
            }
            case 1: {
                categories.add(new Category("二级类目"));

                for (int i = 0; i < 6; i++) {
                    categories.add(new Category("三级类目", true));
                }

                categories.add(new Category("二级类目"));

                for (int i = 0; i < 3; i++) {
                    categories.add(new Category("三级类目", true));
                }

                categories.add(new Category("二级类目"));

                for (int i = 0; i < 9; i++) {
                    categories.add(new Category("三级类目", true));
                }

                break;
            }
        }

        return categories;
    }
}
