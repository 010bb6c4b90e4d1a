package com.drateno.share.constants;

/**
 * The platforms a share can go to. Each platform is one bit, so several can be asked for at
 * once in ChannelShareInfo's shareplatform; All has a bit of its own and stands for every platform.
 */
public enum Yodo1SNSType {
    /**
     * None is 0, so it never matches a bit test.
     */
    Yodo1SNSTypeNone(0),
    Yodo1SNSTypeWeixinMoments(1),
    Yodo1SNSTypeWeixinContacts(1 << 1),
    Yodo1SNSTypeTencentQQ(1 << 2),
    Yodo1SNSTypeSinaWeibo(1 << 3),
    Yodo1SNSTypeFacebook(1 << 4),
    Yodo1SNSTypeInstagram(1 << 5),
    Yodo1SNSTypeTwitter(1 << 6),
    /**
     * All is 128, not the OR of the others (1+2+...+64 = 127), so a mask must test for it
     * separately.
     */
    Yodo1SNSTypeAll(1 << 7);

    private final int value;

    Yodo1SNSType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
