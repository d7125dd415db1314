// Stand-in for the Umeng share SDK (a sign-in service, not rebuilt here): the platforms.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, WEIXIN, SINA
}
