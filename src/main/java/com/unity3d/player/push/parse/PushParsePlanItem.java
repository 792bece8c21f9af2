/*
 * A mutable plan entry with a key matched against server JSON, an opeway key used for lookups, an
 * enable flag, a base score and optional per-unit scores. getPlanItemUnitScore works out the score
 * actually used: 0 when the plan is disabled, otherwise a non-negative unit score, otherwise the
 * base score.
 */
package com.unity3d.player.push.parse;

import android.text.TextUtils;

import java.util.HashMap;

public class PushParsePlanItem {
    private String key;
    private String opewayKek;
    /**
     * Null unless the first constructor got a non-null units array; both unit lookups handle null.
     */
    private HashMap<String, PlanItemUnit> unitMap;
    private boolean enable;
    private float score;

    public PushParsePlanItem() {
    }

    /**
     * Empty or null unit names are skipped and duplicate names collapse into one entry. enable
     * starts false and score starts at 0.
     */
    public PushParsePlanItem(String key, String opewayKek, String[] units) {
        this.key = key;
        this.opewayKek = opewayKek;
        if (units == null) {
            return;
        }
        unitMap = new HashMap<>();
        for (String unit : units) {
            if (!TextUtils.isEmpty(unit)) {
                unitMap.put(unit, new PlanItemUnit());
            }
        }
    }

    /**
     * Leaves unitMap null, so every unit lookup falls back to the plan score.
     */
    public PushParsePlanItem(boolean enable, int score, String key, String opewayKek) {
        this.enable = enable;
        this.score = score;
        this.key = key;
        this.opewayKek = opewayKek;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getOpewayKek() {
        return opewayKek;
    }

    public void setOpewayKek(String opewayKek) {
        this.opewayKek = opewayKek;
    }

    public HashMap<String, PlanItemUnit> getUnitMap() {
        return unitMap;
    }

    public void setUnitMap(HashMap<String, PlanItemUnit> unitMap) {
        this.unitMap = unitMap;
    }

    public PlanItemUnit getPlanItemUnit(String key) {
        if (unitMap == null || TextUtils.isEmpty(key)) {
            return null;
        }
        return unitMap.get(key);
    }

    // A negative unit score means "not set", so the plan's own score is used
    public float getPlanItemUnitScore(String key) {
        // Example: with the plan enabled and a score of 5, a unit with score -1 gives 5 and a unit
        // with score 3 gives 3; a disabled plan gives 0 either way.
        if (!enable) {
            return 0f;
        }
        if (unitMap == null) {
            return score;
        }
        PlanItemUnit planItemUnit = unitMap.get(key);
        if (planItemUnit == null) {
            return score;
        }
        float mTscore = planItemUnit.getScore();
        if (mTscore < 0f) {
            return score;
        }
        return mTscore;
    }


    /**
     * Starts at -1, meaning unset, until parseUnits stores a score from JSON.
     */
    public static class PlanItemUnit {
        private float score = -1f;

        public PlanItemUnit() {
        }


        public float getScore() {
            return score;
        }

        public void setScore(float score) {
            this.score = score;
        }
    }
}
