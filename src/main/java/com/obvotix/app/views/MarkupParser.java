/*
 * Splits a markup string into typed OldShowItem tokens in its constructor and hands them out
 * through hasNext and next. A single pass walks the text with a state value. State 1 collects
 * plain text and watches for the headers <topic|, <emotion|, <atme| and <link|, which switch to
 * states 2 to 5. In those states characters are collected until a '>' emits the token and returns
 * to state 1; plain text before a header is emitted first as its own token.
 */
package com.obvotix.app.views;

import java.util.ArrayList;

/**
 * 秀/喜欢等 文本处理类[标记文本 -> 数据项]
 */
final class MarkupParser {

	
	/**
	 * Tokens in text order, filled once by the constructor and read by next.
	 */
	private ArrayList tokens;
	private String text;
	/**
	 * Position of the next token to return. It only moves forward, so the tokens can be read
	 * through once.
	 */
	private int index;


	private MeilishuoShowViewOld owner;
	
	public MarkupParser(MeilishuoShowViewOld owner, String s) {

		this.owner = owner;
		this.text = null;
		this.tokens = new ArrayList();
		this.index = 0;
		// A null string leaves text null and the token list empty, so hasNext returns false at
		// once.
		if (s == null) {
			return;
		}
		
		/* 原始文本 */
		this.text = s;
		/* 总长度 */
		int TextLen = this.text.length();
		/* 当前偏移量 */
		int offset = 0;
		/* 切割状态 1 标准文本 2 #话题 3 emotion 4 @ 5 链接 */
		int CharToContext = 1;
		
		/* 清理所有Token */
		this.tokens.clear();
		
		StringBuilder characterBuffer = new StringBuilder();
		
		for (offset = 0; offset < TextLen; offset++) { // 按字符轮询当前文本
			
			if (CharToContext == 1) { // 标准文本
				// Each header test requires at least one character after the '|', so a header at
				// the very end of the string stays plain text.
				if (offset + 6 < TextLen // #话题开始
						&& this.currentChar(offset) == '<'
						&& this.currentChar(offset + 1) == 't'
						&& this.currentChar(offset + 2) == 'o'
						&& this.currentChar(offset + 3) == 'p'
						&& this.currentChar(offset + 4) == 'i'
						&& this.currentChar(offset + 5) == 'c'
						&& this.currentChar(offset + 6) == '|') {
					
					/* 保存标准字串 */
					if (characterBuffer.toString().length() > 0) {
						this.tokens.add(new OldShowItem(owner, characterBuffer.toString(),
								CharToContext));
						characterBuffer = new StringBuilder();
					}
					CharToContext = 2; // #开始
					// Topic tokens are wrapped in '#' on both sides: for example, hi<topic|abc>x
					// yields "hi" as type 1, "#abc#" as type 2 and "x" as type 1.
					characterBuffer.append("#");
					// Adding the header length minus one lands on the '|', and the loop's
					// increment then steps past it.
					offset += 6; // 跳过标记头
				} else if (offset + 8 < TextLen
						&& this.currentChar(offset) == '<' // emotion开始
						&& this.currentChar(offset + 1) == 'e'
						&& this.currentChar(offset + 2) == 'm'
						&& this.currentChar(offset + 3) == 'o'
						&& this.currentChar(offset + 4) == 't'
						&& this.currentChar(offset + 5) == 'i'
						&& this.currentChar(offset + 6) == 'o'
						&& this.currentChar(offset + 7) == 'n'
						&& this.currentChar(offset + 8) == '|') {
					/* 保存标准字串 */
					if (characterBuffer.toString().length() > 0) {
						this.tokens.add(new OldShowItem(owner, characterBuffer.toString(),
								CharToContext));
						characterBuffer = new StringBuilder();
					}
					// Emotion and link tokens keep only the text between the '|' and the '>', with
					// no prefix.
					CharToContext = 3; // emotion开始
					offset += 8; // 跳过标记头
				} else if (offset + 5 < TextLen // at me/you开始
						&& this.currentChar(offset) == '<'
						&& this.currentChar(offset + 1) == 'a'
						&& this.currentChar(offset + 2) == 't'
						&& this.currentChar(offset + 3) == 'm'
						&& this.currentChar(offset + 4) == 'e'
						&& this.currentChar(offset + 5) == '|') {
					/* 保存标准字串 */
					if (characterBuffer.toString().length() > 0) {
						this.tokens.add(new OldShowItem(owner, characterBuffer.toString(),
								CharToContext));
						characterBuffer = new StringBuilder();
					}
					CharToContext = 4; // at me/you
					// An '@' is prepended, so <atme|bob> yields "@bob" as type 4.
					characterBuffer.append("@");
					offset += 5;
				} else if (offset + 5 < TextLen // link开始
						&& this.currentChar(offset) == '<'
						&& this.currentChar(offset + 1) == 'l'
						&& this.currentChar(offset + 2) == 'i'
						&& this.currentChar(offset + 3) == 'n'
						&& this.currentChar(offset + 4) == 'k'
						&& this.currentChar(offset + 5) == '|') {
					/* 保存标准字串 */
					if (characterBuffer.toString().length() > 0) {
						this.tokens.add(new OldShowItem(owner, characterBuffer.toString(),
								CharToContext));
						characterBuffer = new StringBuilder();
					}
					CharToContext = 5; // link
					offset += 5;
				} else {
					characterBuffer.append(this.currentChar(offset));
				}
			} else if (CharToContext == 2) { // #话题
				// Inside a tag no header is recognised, so a '<' there is copied as text, and the
				// first '>' closes the tag.
				if (this.currentChar(offset) == '>') {

					/* 保存#话题文本 */
					characterBuffer.append("#");
					this.tokens.add(new OldShowItem(owner, characterBuffer.toString(),
							CharToContext));
					characterBuffer = new StringBuilder();
					CharToContext = 1; // 标准文本
				} else {
					characterBuffer.append(this.currentChar(offset));
				}
			} else if (CharToContext == 4) { // at me/you开始
				if (this.currentChar(offset) == '>') {
					this.tokens.add(new OldShowItem(owner, characterBuffer.toString(),
							CharToContext));
					characterBuffer = new StringBuilder();
					CharToContext = 1;
				} else {
					characterBuffer.append(this.currentChar(offset));
				}
			} else if (CharToContext == 5) { // link
				if (this.currentChar(offset) == '>') {
					this.tokens.add(new OldShowItem(owner, characterBuffer.toString(),
							CharToContext));
					characterBuffer = new StringBuilder();
					CharToContext = 1;
				} else {
					characterBuffer.append(this.currentChar(offset));
				}
			} else if (CharToContext == 3) { // emotion
				if (this.currentChar(offset) == '>') {
					this.tokens.add(new OldShowItem(owner, characterBuffer.toString(),
							CharToContext));
					characterBuffer = new StringBuilder();
					CharToContext = 1; // 标准文本
				} else {
					characterBuffer.append(this.currentChar(offset));
				}
			}
		}
		// Text left over when the string ends is emitted with the current state, so an unclosed
		// <atme|bob still yields "@bob" as type 4, and an unclosed topic has no closing '#'.
		if (characterBuffer.toString().length() > 0) {
			this.tokens.add(new OldShowItem(owner, characterBuffer.toString(), CharToContext));
			characterBuffer = new StringBuilder();
		}
		this.index = 0;
	}
	
	private char currentChar(int index) {
		return this.text.charAt(index);
	}

	public final boolean hasNext() {
		return this.index < this.tokens.size();
	}
	
	public final OldShowItem next() {
		// Calling next with no tokens left throws IndexOutOfBoundsException, so check hasNext
		// first.
		return (OldShowItem) this.tokens.get(this.index++);
	}
		
}
