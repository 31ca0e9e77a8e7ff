/*
 * Shared constant values: two Weixin app ID placeholders, string tags for seller and buyer user
 * types and for one-to-one versus live-room talk, and integer codes. Each integer code differs
 * from every other, so any two can be told apart when compared.
 */
package com.minobex.meiwen;

public class Consts {
    public static final String APP_ID_WEIXIN_TEST = "YOUR_WEIXIN_TEST_APP_ID";

    public static final String APP_ID_WEIXIN_SIGNED = "YOUR_WEIXIN_SIGNED_APP_ID";

    public static final String USER_TYPE_SELLER = "seller";
    public static final String USER_TYPE_BUYER = "buy";

    public static final String TALK_TYPE_P2P = "p2p";
    public static final String TALK_TYPE_LIVEROOM = "group";

    public static final int USER_TYPE_SELLER_CODE = 10001;
    public static final int USER_TYPE_BUYER_CODE = 10002;
    public static final int ADD_PRODUCT = 10009;
    public static final int USER_TYPE_ADDRESS_CODE = 10004;

    public static final int IMAGEVIEWER_IMAGE_PICKER = 10006;
    public static final int IMAGEVIEWER_IMAGE_DETAIL = 10007;

    public static final int USER_TYPE_LOGIN_CODE = 10008;
}
