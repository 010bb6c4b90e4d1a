package com.drateno.share.entry;

/**
 * What the game shares: the platforms (bits of Yodo1SNSType), the title, text and image, and,
 * when a poster is to be composed, the QR logo and icon asset names, the URL and the QR text.
 */
public class ChannelShareInfo {

    /**
     * A bit mask of Yodo1SNSType values, e.g. WeixinMoments | TencentQQ = 1 | 4 = 5.
     */
    private int shareplatform;
    private String shareTitle;
    private String shareText;
    private String imgPath;
    /**
     * The QR logo, icon, URL and QR text fields matter only when this is true.
     */
    private boolean needCompositeImg;
    private String qrShareLogo;
    private String iconName;
    private String shareUrl;
    private String qrText;
    /**
     * Set when the share goes to WeChat Moments.
     */
    private boolean isShareMoments;

    /**
     * Keep the lower-case spelling; callers use these exact accessor names.
     */
    public int getshareplatform() {
        return shareplatform;
    }

    public void setshareplatform(int shareplatform) {
        this.shareplatform = shareplatform;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareText() {
        return shareText;
    }

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public boolean isNeedCompositeImg() {
        return needCompositeImg;
    }

    public void setNeedCompositeImg(boolean needCompositeImg) {
        this.needCompositeImg = needCompositeImg;
    }

    public String getQrShareLogo() {
        return qrShareLogo;
    }

    public void setQrShareLogo(String qrShareLogo) {
        this.qrShareLogo = qrShareLogo;
    }

    public String getIconName() {
        return iconName;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getQrText() {
        return qrText;
    }

    public void setQrText(String qrText) {
        this.qrText = qrText;
    }

    public void setIsShareMoments(boolean isShareMoments) {
        this.isShareMoments = isShareMoments;
    }
}
