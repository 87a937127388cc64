/*
 * The constructor rounds the amount once and splits it into a sign, a whole part and a fraction
 * counted in the currency's smallest unit. Each Convert method then spells both parts with the
 * same language routine. Every language routine cuts its number with Groups into three-digit
 * groups from the units up to the top scale, skips zero groups and spells each group with a
 * per-language helper, adding scale words by its own grammar. Zero is spelled as the word for
 * zero; a zero fraction is left out.
 */
package com.jaldeto.gen;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Writes an amount in words in Arabic, English or French: the integer part with the currency's
 * name, then the fraction part (rounded to the currency's fraction digits) with the fraction's
 * name. For example 1250.5 in a 3-digit currency gives "One Thousand Two Hundred Fifty Dinar and
 * Five Hundred Fils". Names are used as the CurrencyInfo gives them.
 */
public class ToWord {

    private long IntegerValue;
    private long FractionValue;
    private boolean Negative;
    private CurrencyInfo Currency;

    private static final String[] EnglishOnes = {"Zero", "One", "Two", "Three", "Four", "Five", "Six", "Seven", "Eight", "Nine",
            "Ten", "Eleven", "Twelve", "Thirteen", "Fourteen", "Fifteen", "Sixteen", "Seventeen", "Eighteen", "Nineteen"};
    private static final String[] EnglishTens = {"", "", "Twenty", "Thirty", "Forty", "Fifty", "Sixty", "Seventy", "Eighty", "Ninety"};
    private static final String[] EnglishScales = {"", "Thousand", "Million", "Billion", "Trillion"};

    private static final String[] ArabicOnes = {"صفر", "واحد", "اثنان", "ثلاثة", "أربعة", "خمسة", "ستة", "سبعة", "ثمانية", "تسعة",
            "عشرة", "أحد عشر", "اثنا عشر", "ثلاثة عشر", "أربعة عشر", "خمسة عشر", "ستة عشر", "سبعة عشر", "ثمانية عشر", "تسعة عشر"};
    private static final String[] ArabicTens = {"", "", "عشرون", "ثلاثون", "أربعون", "خمسون", "ستون", "سبعون", "ثمانون", "تسعون"};
    private static final String[] ArabicHundreds = {"", "مائة", "مائتان", "ثلاثمائة", "أربعمائة", "خمسمائة", "ستمائة", "سبعمائة", "ثمانمائة", "تسعمائة"};
    // For each scale: the word for one, for two (dual), for three to ten (plural) and after eleven.
    private static final String[][] ArabicScales = {
            {"", "", "", ""},
            {"ألف", "ألفان", "آلاف", "ألف"},
            {"مليون", "مليونان", "ملايين", "مليون"},
            {"مليار", "ملياران", "مليارات", "مليار"},
            {"تريليون", "تريليونان", "تريليونات", "تريليون"}};

    private static final String[] FrenchOnes = {"zéro", "un", "deux", "trois", "quatre", "cinq", "six", "sept", "huit", "neuf",
            "dix", "onze", "douze", "treize", "quatorze", "quinze", "seize", "dix-sept", "dix-huit", "dix-neuf"};
    private static final String[] FrenchTens = {"", "", "vingt", "trente", "quarante", "cinquante", "soixante"};
    private static final String[] FrenchScales = {"", "mille", "million", "milliard", "billion"};

    /**
     * Example with 3 fraction digits: 1250.5 becomes 1250.500, giving IntegerValue 1250 and
     * FractionValue 500. Rounding comes before the sign test, so -0.004 at 2 digits rounds to zero
     * and is not written as negative.
     */
    public ToWord(BigDecimal number, CurrencyInfo currency) {
        Currency = currency;
        BigDecimal value = number.setScale(currency.DecimalPlaces, RoundingMode.HALF_UP);
        Negative = value.signum() < 0;
        value = value.abs();
        IntegerValue = value.longValue();
        FractionValue = value.subtract(new BigDecimal(IntegerValue)).movePointRight(currency.DecimalPlaces).longValue();
    }

    /**
     * The trim drops the trailing space left when a currency or fraction name is empty.
     */
    public String ConvertToEnglish() {
        String result = (Negative ? "Minus " : "") + English(IntegerValue) + " " + Currency.EnglishName;
        if (FractionValue > 0)
            result += " and " + English(FractionValue) + " " + Currency.EnglishFractionName;
        return result.trim();
    }

    public String ConvertToArabic() {
        String result = (Negative ? "سالب " : "") + Arabic(IntegerValue) + " " + Currency.ArabicName;
        if (FractionValue > 0)
            result += " و" + Arabic(FractionValue) + " " + Currency.ArabicFractionName;
        return result.trim();
    }

    /**
     * French words are paired with the English currency names; CurrencyInfo holds no French ones.
     */
    public String ConvertToFrensh() {
        String result = (Negative ? "moins " : "") + French(IntegerValue) + " " + Currency.EnglishName;
        if (FractionValue > 0)
            result += " et " + French(FractionValue) + " " + Currency.EnglishFractionName;
        return result.trim();
    }

    /**
     * Splits the number into groups of three digits, highest scale first; the top scale may hold
     * more than three digits, which are then written out in full.
     */
    private static long[] Groups(long number) {
        // Five groups, one per EnglishScales entry, are shared by all three languages: 1250 gives
        // {250, 1, 0, 0, 0}, and 2,000,000,000,000,000 leaves 2000 in the last group, spelled Two
        // Thousand Trillion.
        long[] groups = new long[EnglishScales.length];
        for (int i = 0; i < groups.length - 1; i++) {
            groups[i] = number % 1000;
            number = number / 1000;
        }
        groups[groups.length - 1] = number;
        return groups;
    }

    private static String English(long number) {
        if (number == 0)
            return EnglishOnes[0];
        long[] groups = Groups(number);
        StringBuilder words = new StringBuilder();
        for (int i = groups.length - 1; i >= 0; i--) {
            if (groups[i] == 0)
                continue;
            String part = groups[i] < 1000 ? EnglishGroup((int) groups[i]) : English(groups[i]);
            // The empty name of scale 0 adds only trailing spaces, which the final trim removes; a
            // top group of 1000 or more recurses into English.
            words.append(part).append(" ").append(EnglishScales[i]).append(" ");
        }
        return words.toString().trim();
    }

    /**
     * Values under 20 skip the tens step and are read straight from EnglishOnes: 115 gives One
     * Hundred Fifteen, and 40 gives Forty with its trailing space trimmed.
     */
    private static String EnglishGroup(int number) {
        StringBuilder words = new StringBuilder();
        if (number >= 100) {
            words.append(EnglishOnes[number / 100]).append(" Hundred ");
            number = number % 100;
        }
        if (number >= 20) {
            words.append(EnglishTens[number / 10]).append(" ");
            number = number % 10;
        }
        if (number > 0)
            words.append(EnglishOnes[number]);
        return words.toString().trim();
    }

    private static String Arabic(long number) {
        if (number == 0)
            return ArabicOnes[0];
        long[] groups = Groups(number);
        StringBuilder words = new StringBuilder();
        for (int i = groups.length - 1; i >= 0; i--) {
            long count = groups[i];
            if (count == 0)
                continue;
            String part;
            // The units group is spelled plainly; above it the count picks the scale form: 1 the
            // bare word, 2 the dual, 3 to 10 the group plus the plural, 11 and up the group plus
            // the singular. For 3000 this gives ArabicGroup(3, true) followed by
            // ArabicScales[1][2].
            if (i == 0)
                part = ArabicGroup((int) count, false);
            else if (count == 1)
                part = ArabicScales[i][0];
            else if (count == 2)
                part = ArabicScales[i][1];
            else if (count <= 10)
                part = ArabicGroup((int) count, true) + " " + ArabicScales[i][2];
            else
                part = (count < 1000 ? ArabicGroup((int) count, true) : Arabic(count)) + " " + ArabicScales[i][3];
            // The conjunction goes before every part but the first and joins the next word with no
            // space, so 1250 reads as the one-thousand word, then و with the two-hundred-fifty
            // group.
            if (words.length() > 0)
                words.append(" و");
            words.append(part);
        }
        return words.toString();
    }

    /**
     * Hundreds, then units before tens ("واحد وعشرون"). A round two hundred before a scale word
     * takes the construct form "مائتا".
     */
    private static String ArabicGroup(int number, boolean beforeScale) {
        StringBuilder words = new StringBuilder();
        int hundreds = number / 100;
        int rest = number % 100;
        if (hundreds > 0)
            words.append(hundreds == 2 && rest == 0 && beforeScale ? "مائتا" : ArabicHundreds[hundreds]);
        // Example 305: hundreds 3 and rest 5 give ArabicHundreds[3], then و, then ArabicOnes[5];
        // 21 gives ArabicOnes[1], و, ArabicTens[2].
        if (rest > 0) {
            if (words.length() > 0)
                words.append(" و");
            if (rest < 20)
                words.append(ArabicOnes[rest]);
            else if (rest % 10 == 0)
                words.append(ArabicTens[rest / 10]);
            else
                words.append(ArabicOnes[rest % 10]).append(" و").append(ArabicTens[rest / 10]);
        }
        return words.toString();
    }

    private static String French(long number) {
        if (number == 0)
            return FrenchOnes[0];
        long[] groups = Groups(number);
        StringBuilder words = new StringBuilder();
        for (int i = groups.length - 1; i >= 0; i--) {
            long count = groups[i];
            if (count == 0)
                continue;
            String part;
            // Thousands get pluralEnd false, so 200000 gives deux cent mille without the s, while
            // 300 alone gives trois cents.
            if (i == 1) {
                // "mille" takes no "un" and no plural
                part = count == 1 ? "mille" : FrenchGroup((int) count, false) + " mille";
            } else if (i == 0) {
                part = FrenchGroup((int) count, true);
            } else {
                // Million and above add an s for a count over one and keep the group's own
                // plurals: 2000000 gives deux millions, and 200000000 gives deux cents millions.
                part = (count < 1000 ? FrenchGroup((int) count, true) : French(count)) + " " + FrenchScales[i] + (count > 1 ? "s" : "");
            }
            words.append(part).append(" ");
        }
        return words.toString().trim();
    }

    /**
     * "cents" and "quatre-vingts" take their plural s only when they end the number, not before
     * "mille"; that is what pluralEnd says.
     */
    private static String FrenchGroup(int number, boolean pluralEnd) {
        StringBuilder words = new StringBuilder();
        int hundreds = number / 100;
        int rest = number % 100;
        if (hundreds > 0) {
            // A single hundred is a bare cent with no un before it; 301 gives trois cent un, since
            // the s needs a zero rest.
            if (hundreds > 1)
                words.append(FrenchOnes[hundreds]).append(" ");
            words.append("cent");
            if (hundreds > 1 && rest == 0 && pluralEnd)
                words.append("s");
        }
        if (rest > 0) {
            if (words.length() > 0)
                words.append(" ");
            words.append(FrenchTwoDigits(rest, pluralEnd));
        }
        return words.toString();
    }

    private static String FrenchTwoDigits(int number, boolean pluralEnd) {
        if (number < 20)
            return FrenchOnes[number];
        int tens = number / 10;
        int units = number % 10;
        // Tens 7, 8 and 9 are settled before any FrenchTens lookup, which only reaches index 6; 75
        // gives soixante-quinze from FrenchOnes[15], 70 gives soixante-dix and 91 gives
        // quatre-vingt-onze.
        if (tens == 7 || tens == 9) {
            // 70-79 and 90-99 count on from ten: soixante-dix, quatre-vingt-onze
            String base = tens == 7 ? "soixante" : "quatre-vingt";
            if (tens == 7 && units == 1)
                return base + " et onze";
            return base + "-" + FrenchOnes[10 + units];
        }
        // 80 takes its s only at the number's end and 81 gives quatre-vingt-un with no et, while
        // below, 21 gives vingt et un and 45 gives quarante-cinq.
        if (tens == 8)
            return units == 0 ? "quatre-vingt" + (pluralEnd ? "s" : "") : "quatre-vingt-" + FrenchOnes[units];
        if (units == 0)
            return FrenchTens[tens];
        if (units == 1)
            return FrenchTens[tens] + " et un";
        return FrenchTens[tens] + "-" + FrenchOnes[units];
    }
}
