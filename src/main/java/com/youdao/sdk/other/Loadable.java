package com.youdao.sdk.other;

public interface Loadable {
  void destroy();

  /** Loads content as defined by the implementing class. */
  void load();

}
