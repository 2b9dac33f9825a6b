/*
 * Same shape as p: only a private constructor, so no other class can create one.
 */
package com.tencent.mm.sdk.openapi;

public final class q
{
  private q()
  {
  }
}
