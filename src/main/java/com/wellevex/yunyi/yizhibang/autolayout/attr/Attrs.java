/*
 * Bit flags for layout attributes, each a distinct power of two, so several combine into one int,
 * e.g. WIDTH | HEIGHT = 0x03.
 */
package com.wellevex.yunyi.yizhibang.autolayout.attr;

public interface Attrs {
	int WIDTH = 0x01;
	int HEIGHT = 0x02;
	int TEXTSIZE = 0x04;
	int PADDING = 0x08;
	int MARGIN = 0x10;
	int MARGIN_LEFT = 0x20;
	int MARGIN_TOP = 0x40;
	int MARGIN_RIGHT = 0x80;
	int MARGIN_BOTTOM = 0x100;
	int PADDING_LEFT=0x200;
	int PADDING_TOP=0x400;
	int PADDING_RIGHT=0x800;
	int PADDING_BOTTOM=0x1000;
}
