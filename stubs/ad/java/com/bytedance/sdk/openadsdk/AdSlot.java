// Ad SDK stand-in: the real ad service can't be had here.
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    private String codeId;
    private boolean supportDeepLink;
    private int adCount = 1;
    private float width, height;
    private TTAdLoadType loadType;

    public String getCodeId() { return codeId; }
    public int getAdCount() { return adCount; }
    public float getExpressViewAcceptedWidth() { return width; }
    public float getExpressViewAcceptedHeight() { return height; }

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        public Builder setSupportDeepLink(boolean b) {
            slot.supportDeepLink = b;
            return this;
        }

        public Builder setAdCount(int count) {
            slot.adCount = count;
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            slot.width = width;
            slot.height = height;
            return this;
        }

        public Builder setAdLoadType(TTAdLoadType type) {
            slot.loadType = type;
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
