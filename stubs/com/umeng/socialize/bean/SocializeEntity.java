// Stand-in for the social SDK's service entity, handed to SocializeClientListener.onComplete; the app reads nothing from it.
package com.umeng.socialize.bean;

public class SocializeEntity {
}
