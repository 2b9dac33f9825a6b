/*
 * Splits markup text into ShowItemInfo tokens, each tagged with a kind, then hands them out in
 * order through hasNext and next. The constructor parses everything in one pass as a small state
 * machine. Kind 1 is plain text. The openers <topic|, <emotion|, <atme|, <atme1| and <link| switch
 * to kinds 2, 3, 4, 4 and 5 until the next '>'. Topic tokens are wrapped in '#', mention tokens
 * get a leading '@', and the tag names and delimiters are never copied.
 */
package com.obvotix.app.views;

import java.util.ArrayList;

final class MarkupParser2
{
    private MeilishuoShowView view;

    /**
     * 源文本
     */
    private String source;

    /**
     * markup语言元素集合
     */
    private ArrayList tokens;

    /**
     * 当前读取元素位置
     */
    private int position;

    
    
    /**
     * 获取指定位置的字符
     * 
     * @param index 位置
     * @return 字符
     */
    private char charAt(int index)
    {
        return source.charAt(index);
    }

    /**
     * 是否还有下一个元素
     * 
     * @return 是否还有剩余
     */
    public boolean hasNext()
    {
        return position < tokens.size();
    }

    /**
     * 获取下一个元素
     * 
     * @return 
     */
    public ShowItemInfo next()
    {
        return (ShowItemInfo)tokens.get(position++);
    }

    /**
     * <p>
     * 构造函数
     * </p>
     * @param s 字符串
     */
    public MarkupParser2(MeilishuoShowView meilishuoshowview, String s)
    {
        view = meilishuoshowview;
        source = null;
        tokens = new ArrayList();
        position = 0;
        // A null source leaves the token list empty, so hasNext is false at once.
        if(s == null)
            return;
        source = s;
        int j = s.length();
        tokens.clear();
        StringBuilder stringbuilder = new StringBuilder();
        // 1: 普通文本 2: topic 3: emotion 4: atme 5: link
        int i1 = 1;
        // Example: "hi <topic|cat> ok" yields "hi " as kind 1, "#cat#" as kind 2 and " ok" as kind
        // 1; a plain run is flushed only when non-empty, so adjacent tags add no blank tokens.
        for(int i = 0; i < j; i++)
        {
            if(i1 == 1)
            {
                // Each opener test first checks that its '|' index lies inside the string, so a
                // tag cut off before its '|' is copied as plain text.
                if(i + 6 < j && charAt(i) == '<' && charAt(i + 1) == 't' && charAt(i + 2) == 'o' && charAt(i + 3) == 'p' && charAt(i + 4) == 'i' && charAt(i + 5) == 'c' && charAt(i + 6) == '|')
                {
                    if(stringbuilder.toString().length() > 0)
                    {
                        tokens.add(new ShowItemInfo(meilishuoshowview, stringbuilder.toString(), i1));
                        stringbuilder = new StringBuilder();
                    }
                    i1 = 2;
                    stringbuilder.append("#");
                    // Jumps to the '|'; the loop's i++ then moves to the first character of the
                    // tag body.
                    i += 6;
                } else
                if(i + 8 < j && charAt(i) == '<' && charAt(i + 1) == 'e' && charAt(i + 2) == 'm' && charAt(i + 3) == 'o' && charAt(i + 4) == 't' && charAt(i + 5) == 'i' && charAt(i + 6) == 'o' && charAt(i + 7) == 'n' && charAt(i + 8) == '|')
                {
                    if(stringbuilder.toString().length() > 0)
                    {
                        tokens.add(new ShowItemInfo(meilishuoshowview, stringbuilder.toString(), i1));
                        stringbuilder = new StringBuilder();
                    }
                    i1 = 3;
                    i += 8;
                } else
                if(i + 5 < j && charAt(i) == '<' && charAt(i + 1) == 'a' && charAt(i + 2) == 't' && charAt(i + 3) == 'm' && charAt(i + 4) == 'e' && charAt(i + 5) == '|')
                {
                    // This test and the <atme1| test below never both match, because the character
                    // after "atme" must be '|' here and '1' there.
                    if(stringbuilder.toString().length() > 0)
                    {
                        tokens.add(new ShowItemInfo(meilishuoshowview, stringbuilder.toString(), i1));
                        stringbuilder = new StringBuilder();
                    }
                    i1 = 4;
                    stringbuilder.append("@");
                    i += 5;
                } else
                if(i + 6 < j && charAt(i) == '<' && charAt(i + 1) == 'a' && charAt(i + 2) == 't' && charAt(i + 3) == 'm' && charAt(i + 4) == 'e' && charAt(i + 5) == '1' && charAt(i + 6) == '|')
                {
                    if(stringbuilder.toString().length() > 0)
                    {
                        tokens.add(new ShowItemInfo(meilishuoshowview, stringbuilder.toString(), i1));
                        stringbuilder = new StringBuilder();
                    }
                    i1 = 4;
                    stringbuilder.append("@");
                    i += 6;
                } else
                if(i + 5 < j && charAt(i) == '<' && charAt(i + 1) == 'l' && charAt(i + 2) == 'i' && charAt(i + 3) == 'n' && charAt(i + 4) == 'k' && charAt(i + 5) == '|')
                {
                    if(stringbuilder.toString().length() > 0)
                    {
                        tokens.add(new ShowItemInfo(meilishuoshowview, stringbuilder.toString(), i1));
                        stringbuilder = new StringBuilder();
                    }
                    i1 = 5;
                    i += 5;
                } else
                {
                    // A '<' that starts no known opener is kept as an ordinary character.
                    stringbuilder.append(charAt(i));
                }
            } else
            if(i1 == 2)
            {
                // Inside a tag body, every character up to the first '>' is kept, including '<'
                // and '|', so tags do not nest.
                if(charAt(i) == '>')
                {
                    stringbuilder.append("#");
                    tokens.add(new ShowItemInfo(meilishuoshowview, stringbuilder.toString(), i1));
                    stringbuilder = new StringBuilder();
                    i1 = 1;
                } else
                {
                    stringbuilder.append(charAt(i));
                }
            } else
            if(i1 == 4)
            {
                if(charAt(i) == '>')
                {
                    tokens.add(new ShowItemInfo(meilishuoshowview, stringbuilder.toString(), i1));
                    stringbuilder = new StringBuilder();
                    i1 = 1;
                } else
                {
                    stringbuilder.append(charAt(i));
                }
            } else
            if(i1 == 3)
            {
                if(charAt(i) == '>')
                {
                    tokens.add(new ShowItemInfo(meilishuoshowview, stringbuilder.toString(), i1));
                    stringbuilder = new StringBuilder();
                    i1 = 1;
                } else
                {
                    stringbuilder.append(charAt(i));
                }
            } else
            if(i1 == 5)
            {
                if(charAt(i) == '>')
                {
                    tokens.add(new ShowItemInfo(meilishuoshowview, stringbuilder.toString(), i1));
                    stringbuilder = new StringBuilder();
                    i1 = 1;
                } else
                {
                    stringbuilder.append(charAt(i));
                }
            }
        }
        // A tag still open at the end is emitted with its tag kind: "<topic|cat" gives "#cat" as
        // kind 2, without the closing '#'.
        if(stringbuilder.toString().length() > 0)
        {
            tokens.add(new ShowItemInfo(meilishuoshowview, stringbuilder.toString(), i1));
            stringbuilder = new StringBuilder();
        }
        position = 0;
        return;
    }
}
