/*
 * Exposes the app's declared custom permission name as a string constant.
 */
package cn.brilelix.statecouncil;

public final class Manifest {
  public static final class permission {
    public static final String anqing = "baidu.push.permission.WRITE_PUSHINFOPROVIDER.cn.brilelix.statecouncil.anqing";
  }
}
