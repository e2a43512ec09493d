/*
 * Draws a text banner as a list of lines: a band of converging \ and / strokes, a rule of '='
 * signs, the message indented toward the middle, a second rule, then a band of diverging / and \
 * strokes. width sets the rows per band and the cell size, and depth sets how many extra copies of
 * each cell follow it across a row. Every line starts with the backtick corner.
 */
package com.melvinia.beacon.ascii;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;

public final class AsciiBox {
   private final String backslash;
   private final String corner;
   private final String slash;
   private final int depth;
   private final String space;
   private final int width;

   public AsciiBox(int width, int depth) {
      this.width = width;
      this.depth = depth;
      this.corner = "`";
      this.backslash = "\\";
      this.slash = "/";
      this.space = " ";
   }

   // Default-argument constructor: a set bit in mask picks width 5 (bit 1) or depth 7 (bit 2).
   public AsciiBox(int width, int depth, int mask, DefaultConstructorMarker marker) {
      this((mask & 1) != 0 ? 5 : width, (mask & 2) != 0 ? 7 : depth);
   }

   public final List<String> render(String msg) {
      Intrinsics.checkParameterIsNotNull(msg, "msg");
      // Capacity is a hint only; render adds 2 * width + 3 lines, e.g. 13 for width 5.
      ArrayList<String> lines = new ArrayList<>(this.width * 2 + 1);
      String spaces = this.spaces();
      lines.addAll(this.buildReverseDiagonals(spaces));
      lines.addAll(this.buildRule(msg, spaces));
      lines.addAll(this.buildCenteredLine(msg, spaces));
      lines.addAll(this.buildRule(msg, spaces));
      lines.addAll(this.buildDiagonals(spaces));
      return lines;
   }

   private final List<String> buildDiagonals(String spaces) {
      List<String> rows = new ArrayList<>();
      int rowCount = this.width;
      String gap = "";
      String padding = spaces;

      // The Regex removes the first space from padding, so each row carries one space less padding.
      for (int row = 0; row < rowCount; ++row) {
         // Cells stay 2 * width + 2 chars wide because the padding on each side loses one space as
         // gap gains two, so width 5 gives 12-char cells.
         String line = this.repeatText(padding + this.slash + gap + this.backslash + padding);
         rows.add(this.corner + line);
         padding = new Regex(this.space).replaceFirst(padding, "");
         gap = gap + this.space + this.space;
      }

      return rows;
   }

   // Returns the text followed by depth more copies of itself.
   private final String repeatText(String text) {
      String result = text;

      for (int i = 0; i < this.depth; ++i) {
         result = result + text;
      }

      return result;
   }

   private final List<String> buildReverseDiagonals(String spaces) {
      List<String> rows = new ArrayList<>();
      int rowCount = this.width;
      String edge = "";
      // gap starts at 2 * width spaces and loses one pair of spaces per row.
      String gap = spaces + spaces;

      for (int row = 0; row < rowCount; ++row) {
         edge = edge + this.space;
         // Trimming before the line is built means row 0 already has 2 * width - 2 gap spaces and
         // the last row has none, so this band ends in '\/' where the lower band starts with '/\'.
         gap = new Regex(this.space + this.space).replaceFirst(gap, "");
         String line = this.repeatText(edge + this.backslash + gap + this.slash + edge);
         rows.add(this.corner + line);
      }

      return rows;
   }

   private final List<String> buildRule(String msg, String spaces) {
      List<String> lines = new ArrayList<>();
      StringBuilder rule = new StringBuilder((spaces.length() + 2) * 2 * this.depth);
      // Read once before appending, so the loop runs the requested (width + 2) * 2 * depth times:
      // 98 for width 5 and depth 7.
      int capacity = rule.capacity();

      for (int i = 0; i < capacity; ++i) {
         rule.append('=');
      }

      lines.add(this.corner + rule.toString());
      return lines;
   }

   private final List<String> buildCenteredLine(String msg, String spaces) {
      // Width 5, depth 7 and a 10-char msg give 49 - 10 / 2 = 44 spaces; a msg of 100 or more
      // chars makes indent negative, so no spaces are added.
      int indent = (spaces.length() + 2) * this.depth - msg.length() / 2;
      String line = "";

      for (int i = 0; i < indent; ++i) {
         line = line + " ";
      }

      List<String> result = new ArrayList<>();
      result.add(this.corner + line + msg);
      return result;
   }

   private final String spaces() {
      int count = this.width;
      String result = "";

      for (int i = 0; i < count; ++i) {
         result = result + this.space;
      }

      return result;
   }
}
