package com.melsaria.yuanchong.entity;

/** Recommend rules: how many items (num) of each resource type one merge pass takes. */
public class RecommendBean {
    public static class rsPusRuleDaoListBean {
        private int rsTypeId;
        private int num;

        public int getRsTypeId() { return rsTypeId; }
        public int getNum() { return num; }
    }
}
