/*
 * Maps a two-letter country code to a fixed double through one of two independent hard-coded
 * tables, getCountryRevenue1 and getCountryRevenue2, which share no state and can be called in any
 * order. Each method answers empty input with 0, upper-cases the code, and lets a string switch
 * pick the constant. Codes that match no case reach the default branch and also give 0. The two
 * tables differ in both keys and values: "US" yields 0.2034 from the first and 0.116028952 from
 * the second, and "CN" yields 0.0 from the first but 0.107569149 from the second, so callers must
 * choose the table on purpose.
 */
package com.unity3d.player.utils;

import com.sollalio.common.utils.StringUtils;

/**
 * Holds only static lookups and has no fields, so nothing needs setting up before either method is
 * called.
 */
public class GJAdRevenueHelper {
    /**
     * Returns the first table's value for country, or 0.0 when the code is empty or unknown.
     * Matching is exact after upper-casing, so "us", "Us" and "US" all give 0.2034, while " US"
     * with a leading space or a three-letter "USA" hits no case and gives 0.0. Every listed value
     * is positive, from 0.0002 for "YE" up to 0.3300 for "BM", so a 0.0 result means the input was
     * empty or matched nothing.
     */
    public static double getCountryRevenue1(String country) {
        // The guard runs before toUpperCase, so an empty code never reaches the switch and returns
        // 0.0 at once.
        if (com.sollalio.common.utils.StringUtils.isEmpty(country)) {
            return 0.0;
        }

        // Upper-casing is what makes the lookup case-insensitive; the switch only ever sees this
        // upper-cased copy, so a case label written in lower case could never be reached.
        String tmp = country.toUpperCase();

        // Every branch below, the default included, assigns this, so Java's definite-assignment
        // rule is met without an initial value.
        double value;
        // Case labels must be distinct, so each code can appear only once in this table; the order
        // of the labels does not change which one matches.
        switch (tmp) {
            // Worked example: getCountryRevenue1("us") passes the empty check, becomes "US",
            // matches here, sets 0.2034 and breaks out to the return.
            case "US":
                value = 0.2034;
                break;
            // AU, at 0.2689, is one of the largest entries; the table is ordered neither by value
            // nor by code, so a new entry can go anywhere as long as it ends with break.
            case "AU":
                value = 0.2689;
                break;
            case "CA":
                value = 0.2181;
                break;
            // This table is keyed by "UK", so a caller passing "gb" or "GB" matches nothing and
            // gets 0.0 from the default; the second table uses "GB" and has no "UK" case.
            case "UK":
                value = 0.1507;
                break;
            case "NO":
                value = 0.1219;
                break;
            // SE and GU are stacked labels with no statement between them, so both run the same
            // assignment and return 0.0903; putting a statement or break between the two labels
            // would split them.
            case "SE":
            case "GU":
                value = 0.0903;
                break;
            case "IL":
                value = 0.0888;
                break;
            case "BE":
                value = 0.0925;
                break;
            // NZ returns 0.2067 here and 0.203455794 from the second table, one of the few codes
            // whose two values are close.
            case "NZ":
                value = 0.2067;
                break;
            case "IE":
                value = 0.0879;
                break;
            case "FR":
                value = 0.0852;
                break;
            case "DK":
                value = 0.1005;
                break;
            case "FI":
                value = 0.0837;
                break;
            case "KR":
                value = 0.2450;
                break;
            case "NL":
                value = 0.0859;
                break;
            // DE and AT share 0.1383 through fall-through, so editing this value changes the
            // result for both codes.
            case "DE":
            case "AT":
                value = 0.1383;
                break;
            case "CH":
                value = 0.1625;
                break;
            case "IS":
                value = 0.0989;
                break;
            case "CZ":
                value = 0.0662;
                break;
            case "KW":
                value = 0.0584;
                break;
            case "TH":
                value = 0.0429;
                break;
            case "ES":
                value = 0.0668;
                break;
            case "MY":
                value = 0.0360;
                break;
            case "IT":
                value = 0.0638;
                break;
            // Each single case ends in break; dropping one would let control run into the next
            // case and overwrite value, so "TW" would return 0.0159 instead of 0.1690.
            case "TW":
                value = 0.1690;
                break;
            case "DO":
                value = 0.0159;
                break;
            case "GT":
                value = 0.0194;
                break;
            // BM holds the largest value in this table, 0.3300; every other case is lower.
            case "BM":
                value = 0.3300;
                break;
            case "CY":
                value = 0.0265;
                break;
            case "AR":
                value = 0.0186;
                break;
            case "LT":
                value = 0.0698;
                break;
            // GG and SR both hold 0.0118, but in separate cases, so editing one leaves the other
            // unchanged, unlike the stacked labels elsewhere.
            case "GG":
                value = 0.0118;
                break;
            case "JM":
                value = 0.0280;
                break;
            case "VI":
                value = 0.0083;
                break;
            case "PS":
                value = 0.0149;
                break;
            case "CW":
                value = 0.0176;
                break;
            case "KY":
                value = 0.2186;
                break;
            // VC holds 0.0017, the same number as the GQ/HT group and CK further down, again as
            // independent cases.
            case "VC":
                value = 0.0017;
                break;
            case "BS":
                value = 0.0308;
                break;
            case "IM":
                value = 0.0725;
                break;
            case "UA":
                value = 0.0356;
                break;
            case "NU":
                value = 0.1200;
                break;
            case "EE":
                value = 0.1039;
                break;
            case "HU":
                value = 0.0556;
                break;
            case "LV":
                value = 0.0808;
                break;
            // HN and ET fall through together and both return 0.0178.
            case "HN":
            case "ET":
                value = 0.0178;
                break;
            case "PF":
                value = 0.0571;
                break;
            case "NC":
                value = 0.0300;
                break;
            case "NG":
                value = 0.0217;
                break;
            // FO and TT share this body; 0.0200 and 0.02 are the same double, so trailing zeros in
            // these literals carry no meaning.
            case "FO":
            case "TT":
                value = 0.0200;
                break;
            case "SR":
                value = 0.0118;
                break;
            case "PH":
                value = 0.0243;
                break;
            case "CO":
                value = 0.0244;
                break;
            case "CL":
                value = 0.0557;
                break;
            // PK and GM are stacked and both return 0.0106.
            case "PK":
            case "GM":
                value = 0.0106;
                break;
            case "ZW":
                value = 0.0100;
                break;
            case "IQ":
                value = 0.0077;
                break;
            case "SL":
                value = 0.0080;
                break;
            case "MC":
                value = 0.0400;
                break;
            case "MT":
                value = 0.0528;
                break;
            case "EC":
                value = 0.0225;
                break;
            case "BQ":
                value = 0.0209;
                break;
            case "BZ":
                value = 0.0184;
                break;
            case "ZA":
                value = 0.0463;
                break;
            // MP and TV share 0.005, written with fewer digits than its neighbours but the same
            // double as 0.0050.
            case "MP":
            case "TV":
                value = 0.005;
                break;
            case "SI":
                value = 0.0822;
                break;
            case "AI":
                value = 0.0525;
                break;
            case "NR":
                value = 0.0100;
                break;
            case "BH":
                value = 0.0572;
                break;
            case "SB":
                value = 0.0038;
                break;
            // MV and BA fall through to 0.0199; the second table gives BA its own value and has no
            // MV case.
            case "MV":
            case "BA":
                value = 0.0199;
                break;
            // SG returns 0.1412 here but only 0.0014487 from the second table, so one table cannot
            // be derived from the other by a common scale factor.
            case "SG":
                value = 0.1412;
                break;
            case "BB":
                value = 0.0413;
                break;
            case "CR":
                value = 0.0396;
                break;
            case "FJ":
                value = 0.0112;
                break;
            case "RU":
                value = 0.0781;
                break;
            case "OM":
                value = 0.0183;
                break;
            case "PA":
                value = 0.0421;
                break;
            // KN, BG and, further down, PW each hold 0.0350 in separate cases.
            case "KN":
                value = 0.0350;
                break;
            case "BG":
                value = 0.0350;
                break;
            case "MO":
                value = 0.0998;
                break;
            case "HK":
                value = 0.1278;
                break;
            case "HR":
                value = 0.0480;
                break;
            case "LB":
                value = 0.0170;
                break;
            case "BW":
                value = 0.0274;
                break;
            // JO and AZ are stacked and both return 0.0212.
            case "JO":
            case "AZ":
                value = 0.0212;
                break;
            // GQ and HT are stacked and both return 0.0017.
            case "GQ":
            case "HT":
                value = 0.0017;
                break;
            case "ID":
                value = 0.0162;
                break;
            case "TR":
                value = 0.0331;
                break;
            case "PR":
                value = 0.0408;
                break;
            case "SK":
                value = 0.0534;
                break;
            // GI and PT share 0.0450; the second table lists only PT.
            case "GI":
            case "PT":
                value = 0.0450;
                break;
            case "LU":
                value = 0.0941;
                break;
            // MU and SV fall through to 0.0282.
            case "MU":
            case "SV":
                value = 0.0282;
                break;
            case "GD":
                value = 0.0625;
                break;
            case "TC":
                value = 0.2650;
                break;
            case "SM":
                value = 0.0700;
                break;
            case "AW":
                value = 0.0342;
                break;
            // Three stacked labels, VE, BT and TO, all reach this one assignment and return
            // 0.0053.
            case "VE":
            case "BT":
            case "TO":
                value = 0.0053;
                break;
            case "PW":
                value = 0.0350;
                break;
            case "AE":
                value = 0.0602;
                break;
            case "SA":
                value = 0.0503;
                break;
            // IN returns 0.0009, small but non-zero, so a caller can still tell it apart from an
            // unknown code, which gives exactly 0.0.
            case "IN":
                value = 0.0009;
                break;
            case "BR":
                value = 0.0652;
                break;
            case "LC":
                value = 0.1150;
                break;
            case "AS":
                value = 0.0267;
                break;
            case "JE":
                value = 0.0500;
                break;
            case "AG":
                value = 0.0240;
                break;
            case "SX":
                value = 0.0617;
                break;
            case "MA":
                value = 0.0119;
                break;
            // DZ and MG are stacked and both return 0.0029.
            case "DZ":
            case "MG":
                value = 0.0029;
                break;
            case "GR":
                value = 0.0460;
                break;
            case "MX":
                value = 0.0405;
                break;
            case "MK":
                value = 0.0255;
                break;
            case "AM":
                value = 0.0264;
                break;
            case "RS":
                value = 0.0261;
                break;
            case "MD":
                value = 0.0522;
                break;
            case "DM":
                value = 0.0160;
                break;
            // CV, KH and LR are three stacked labels sharing 0.0107.
            case "CV":
            case "KH":
            case "LR":
                value = 0.0107;
                break;
            case "TN":
                value = 0.0067;
                break;
            case "UZ":
                value = 0.0245;
                break;
            case "EG":
                value = 0.0055;
                break;
            case "KZ":
                value = 0.0340;
                break;
            case "MH":
                value = 0.0043;
                break;
            case "AL":
                value = 0.0318;
                break;
            case "TZ":
                value = 0.0153;
                break;
            case "KI":
                value = 0.0033;
                break;
            case "VN":
                value = 0.0235;
                break;
            case "SC":
                value = 0.0071;
                break;
            // IR and SD fall through together to 0.0008.
            case "IR":
            case "SD":
                value = 0.0008;
                break;
            case "BN":
                value = 0.0105;
                break;
            // BO and ZM share 0.0136 through fall-through.
            case "BO":
            case "ZM":
                value = 0.0136;
                break;
            case "CM":
                value = 0.0141;
                break;
            case "BY":
                value = 0.0182;
                break;
            case "GA":
                value = 0.0137;
                break;
            case "KG":
                value = 0.0208;
                break;
            case "GP":
                value = 0.0124;
                break;
            case "RE":
                value = 0.0123;
                break;
            case "NE":
                value = 0.0045;
                break;
            case "CG":
                value = 0.0067;
                break;
            case "SZ":
                value = 0.0093;
                break;
            case "TD":
                value = 0.0072;
                break;
            case "PG":
                value = 0.0113;
                break;
            case "GE":
                value = 0.0369;
                break;
            case "PY":
                value = 0.0150;
                break;
            // WS and LK are stacked and both return 0.0097.
            case "WS":
            case "LK":
                value = 0.0097;
                break;
            case "AD":
                value = 0.0774;
                break;
            case "MQ":
                value = 0.0088;
                break;
            case "QA":
                value = 0.0341;
                break;
            case "IO":
                value = 0.0100;
                break;
            case "MW":
                value = 0.0090;
                break;
            case "TJ":
                value = 0.0089;
                break;
            case "MM":
                value = 0.0051;
                break;
            case "NP":
                value = 0.0013;
                break;
            case "SO":
                value = 0.0084;
                break;
            case "CI":
                value = 0.0148;
                break;
            case "CK":
                value = 0.0017;
                break;
            case "VU":
                value = 0.0019;
                break;
            // YE holds the smallest non-zero value in this table, 0.0002.
            case "YE":
                value = 0.0002;
                break;
            case "AO":
                value = 0.0102;
                break;
            case "BF":
                value = 0.0114;
                break;
            case "UG":
                value = 0.0103;
                break;
            case "NA":
                value = 0.0198;
                break;
            case "TG":
                value = 0.0098;
                break;
            case "SY":
                value = 0.0007;
                break;
            case "ER":
                value = 0.0500;
                break;
            case "MN":
                value = 0.0217;
                break;
            case "GY":
                value = 0.0078;
                break;
            case "RO":
                value = 0.0612;
                break;
            case "AF":
                value = 0.0027;
                break;
            case "BD":
                value = 0.0080;
                break;
            // LA and SS fall through together to 0.0025.
            case "LA":
            case "SS":
                value = 0.0025;
                break;
            case "KE":
                value = 0.0112;
                break;
            case "BI":
                value = 0.0081;
                break;
            case "BJ":
                value = 0.0092;
                break;
            case "MZ":
                value = 0.0147;
                break;
            case "MR":
                value = 0.0177;
                break;
            case "GW":
                value = 0.0046;
                break;
            // NF and GH share 0.0268.
            case "NF":
            case "GH":
                value = 0.0268;
                break;
            case "RW":
                value = 0.0174;
                break;
            case "ML":
                value = 0.0077;
                break;
            // KM, LS and GN are three stacked labels returning 0.0064.
            case "KM":
            case "LS":
            case "GN":
                value = 0.0064;
                break;
            case "CD":
                value = 0.0070;
                break;
            case "FM":
                value = 0.0388;
                break;
            case "GL":
                value = 0.1144;
                break;
            // The cases from FM to UY are in alphabetical order, unlike the block above; the order
            // has no effect on matching.
            case "JP":
                value = 0.1834;
                break;
            case "LI":
                value = 0.2717;
                break;
            case "LY":
                value = 0.0044;
                break;
            case "ME":
                value = 0.0328;
                break;
            case "NI":
                value = 0.0109;
                break;
            case "PE":
                value = 0.0321;
                break;
            case "PL":
                value = 0.0613;
                break;
            case "SN":
                value = 0.0140;
                break;
            case "ST":
                value = 0.0014;
                break;
            case "TL":
                value = 0.0016;
                break;
            case "UY":
                value = 0.0317;
                break;
            // Any code without a case lands here, including common ones such as "CN" or "GB", and
            // the method returns 0.0, the same result as for empty input.
            default:
                value = 0.0000;
                break;

        }
        // Single exit for every non-empty input; value was set by exactly one branch.
        return value;
    }

    /**
     * Returns the second table's value for country, or 0 when the code is empty or unknown. It
     * works like getCountryRevenue1 but with a smaller set of codes and values given to more
     * decimal places: "us" gives 0.116028952, "ch" gives 0.460125, the largest here, and "dk",
     * which the first table lists, gives 0.
     */
    public static double getCountryRevenue2(String country) {
        // Same early return as the first table; the int literal 0 is widened to 0.0 by the double
        // return type.
        if (StringUtils.isEmpty(country)) {
            return 0;
        }

        // Upper-casing again makes the match case-insensitive; every label below is upper case.
        String temp = country.toUpperCase();

        // Initialised to 0 although every branch assigns it; the default branch sets 0 again, so
        // this initial value never reaches the return.
        double value = 0;
        switch (temp) {
            case "US":
                value = 0.116028952;
                break;
            case "AU":
                value = 0.100276094;
                break;
            case "CA":
                value = 0.081574686;
                break;
            // This table is keyed by "GB"; "UK" has no case here and falls to the default, the
            // reverse of the first table.
            case "GB":
                value = 0.046940724;
                break;
            case "NO":
                value = 0.121707163;
                break;
            case "NZ":
                value = 0.203455794;
                break;
            case "BE":
                value = 0.130754546;
                break;
            case "NL":
                value = 0.037426047;
                break;
            case "DE":
                value = 0.037832297;
                break;
            case "IT":
                value = 0.010617917;
                break;
            case "PT":
                value = 0.039212008;
                break;
            case "EE":
                value = 0.040313728;
                break;
            case "GR":
                value = 0.066162241;
                break;
            case "SI":
                value = 0.020539151;
                break;
            case "IL":
                value = 0.025163376;
                break;
            case "TR":
                value = 0.070820063;
                break;
            case "SG":
                value = 0.0014487;
                break;
            case "HR":
                value = 0.0062725;
                break;
            case "LB":
                value = 0.002382389;
                break;
            // JP returns 0.117078284 here against 0.1834 from the first table.
            case "JP":
                value = 0.117078284;
                break;
            case "PL":
                value = 0.014606974;
                break;
            case "PH":
                value = 0.009875212;
                break;
            case "FR":
                value = 0.018489747;
                break;
            case "CZ":
                value = 0.051142018;
                break;
            case "LY":
                value = 0.002468753;
                break;
            // TH holds 0.332744331, second only to CH, whereas the first table gives TH just
            // 0.0429.
            case "TH":
                value = 0.332744331;
                break;
            case "MY":
                value = 0.026451744;
                break;
            // IN returns 0.003265873 here, over three times the first table's 0.0009.
            case "IN":
                value = 0.003265873;
                break;
            case "AR":
                value = 0.055214829;
                break;
            case "PR":
                value = 0.020205443;
                break;
            case "IE":
                value = 0.025475;
                break;
            case "FJ":
                value = 0.018350189;
                break;
            // CN appears only in this table; the same code passed to getCountryRevenue1 returns
            // 0.0.
            case "CN":
                value = 0.107569149;
                break;
            case "MN":
                value = 0.002814938;
                break;
            case "KR":
                value = 0.063611052;
                break;
            case "BN":
                value = 0.030275;
                break;
            // CH, 0.460125, is the largest value in this table.
            case "CH":
                value = 0.460125;
                break;
            case "BR":
                value = 0.011036949;
                break;
            case "ES":
                value = 0.011673428;
                break;
            case "HN":
                value = 0.012595788;
                break;
            case "UY":
                value = 0.01276258;
                break;
            case "MT":
                value = 0.00997875;
                break;
            case "CO":
                value = 0.01756187;
                break;
            case "AL":
                value = 0.005823202;
                break;
            case "SK":
                value = 0.01667925;
                break;
            case "EC":
                value = 0.048290873;
                break;
            case "OM":
                value = 0.010065;
                break;
            case "VN":
                value = 0.024215258;
                break;
            case "GT":
                value = 0.006388158;
                break;
            case "MU":
                value = 0.041297371;
                break;
            case "BG":
                value = 0.014301498;
                break;
            case "DO":
                value = 0.058047836;
                break;
            case "ID":
                value = 0.026426293;
                break;
            case "RU":
                value = 0.011864978;
                break;
            case "RS":
                value = 0.019733475;
                break;
            case "PE":
                value = 0.023052626;
                break;
            case "HU":
                value = 0.0128055;
                break;
            case "MA":
                value = 0.014444029;
                break;
            case "AZ":
                value = 0.008982994;
                break;
            case "CL":
                value = 0.015816547;
                break;
            case "UA":
                value = 0.013326873;
                break;
            case "BY":
                value = 0.001754376;
                break;
            case "MX":
                value = 0.044519314;
                break;
            case "IQ":
                value = 0.056512222;
                break;
            case "GE":
                value = 0.051639701;
                break;
            case "SV":
                value = 0.005209615;
                break;
            case "JO":
                value = 0.021336771;
                break;
            case "TN":
                value = 0.01441869;
                break;
            case "IR":
                value = 0.037425;
                break;
            case "SA":
                value = 0.020947068;
                break;
            case "JM":
                value = 0.012700682;
                break;
            case "BO":
                value = 0.009251745;
                break;
            case "PK":
                value = 0.003067438;
                break;
            case "BA":
                value = 0.006188527;
                break;
            case "RO":
                value = 0.026882185;
                break;
            case "CR":
                value = 0.009584896;
                break;
            case "MM":
                value = 0.005697397;
                break;
            case "AM":
                value = 0.056431793;
                break;
            case "TZ":
                value = 0.006937489;
                break;
            case "BT":
                value = 0.005281665;
                break;
            case "NI":
                value = 0.073925906;
                break;
            case "TT":
                value = 0.013125437;
                break;
            case "TJ":
                value = 0.0059425;
                break;
            case "PA":
                value = 0.017675386;
                break;
            // Every code in this table has its own case and value; none share a body through
            // fall-through, so each can be edited alone.
            case "SE":
                value = 0.04401982;
                break;
            case "ZA":
                value = 0.024698412;
                break;
            case "KZ":
                value = 0.00700036;
                break;
            case "TO":
                value = 0.008095;
                break;
            // KE returns 0.0928435, far above its 0.0112 in the first table.
            case "KE":
                value = 0.0928435;
                break;
            case "KG":
                value = 0.005415633;
                break;
            case "PS":
                value = 0.004890011;
                break;
            case "CI":
                value = 0.005346213;
                break;
            case "SN":
                value = 0.006340227;
                break;
            case "AO":
                value = 0.017176685;
                break;
            case "BD":
                value = 0.022783701;
                break;
            case "CD":
                value = 0.00150685;
                break;
            case "GH":
                value = 0.013015;
                break;
            case "GN":
                value = 0.032293478;
                break;
            case "GY":
                value = 0.004018589;
                break;
            case "MD":
                value = 0.028652965;
                break;
            case "MR":
                value = 0.002259636;
                break;
            case "SL":
                value = 0.004488507;
                break;
            case "SO":
                value = 0.002020367;
                break;
            case "UZ":
                value = 0.021694414;
                break;
            // VE, 0.001428, is the smallest non-zero value in this table.
            case "VE":
                value = 0.001428;
                break;
            // Unknown codes, including ones the first table lists such as "DK" or "UK", return 0.
            default:
                value = 0;
                break;
        }

        return value;
    }
}
