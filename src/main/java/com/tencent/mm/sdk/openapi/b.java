/*
 * Factory that returns a new l for an app id. The first call of either a or b creates the single
 * shared b and loads its map from the asset amm_manifest.xml. A load failure is logged and leaves
 * the map as the empty HashMap. The two factories differ only in the extra byte argument passed to
 * l.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public final class b
{
  private static b b = null;
  private Map a = new HashMap();

  private b()
  {
  }

  public static c a(Context paramContext, String paramString)
  {
    if (b == null)
    {
      b = new b();
      b.a(paramContext);
    }
    if (paramString == null)
      paramString = (String)b.a.get(".manifest.wxapp.$appid");
    return new l(paramContext, paramString, (byte)0);
  }

  private void a(Context paramContext)
  {
    try
    {
      this.a = com.tencent.mm.sdk.platformtools.n.a(com.tencent.mm.sdk.platformtools.n.a(paramContext.getAssets().open("amm_manifest.xml")), "manifest");
      return;
    }
    catch (Exception localException)
    {
      Log.e("MicroMsg.SDK.WXAPIFactory", "setup profile from amm_manifest.xml failed");
      localException.printStackTrace();
    }
  }

  public static c b(Context paramContext, String paramString)
  {
    if (b == null)
    {
      b = new b();
      b.a(paramContext);
    }
    if (paramString == null)
      paramString = (String)b.a.get(".manifest.wxapp.$appid");
    return new l(paramContext, paramString);
  }
}
