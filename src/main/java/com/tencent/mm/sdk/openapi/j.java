/*
 * Interface declaring four Bundle-related methods: checkArgs, serialize, unserialize and type.
 */
package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

public abstract interface j
{
  public abstract boolean checkArgs();

  public abstract void serialize(Bundle paramBundle);

  public abstract int type();

  public abstract void unserialize(Bundle paramBundle);
}
