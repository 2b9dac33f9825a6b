/*
 * Holds a text label and a count, plus the old show view that created it; the constructor sets all
 * three.
 */
package com.obvotix.app.views;

public final class OldShowItem
{
    public String label;
    public int count;
    private MeilishuoShowViewOld oldView;

    public OldShowItem(MeilishuoShowViewOld meilishuoshowviewold, String s, int i)
    {
        oldView = null;
        label = null;
        oldView = meilishuoshowviewold;
        label = s;
        count = i;
    }
}
