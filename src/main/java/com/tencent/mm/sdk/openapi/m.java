/*
 * Callback pair implemented by WXEntryActivity, one method for d and one for g.
 */
package com.tencent.mm.sdk.openapi;

public abstract interface m
{
  public abstract void a(d paramd);

  public abstract void a(g paramg);
}
