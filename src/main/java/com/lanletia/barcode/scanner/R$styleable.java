/*
 * Holds attribute index constants and attribute-id arrays for four custom views. Each int[] lists
 * the attributes one view reads, and each Name_attr constant is the position of one attribute
 * within that view's array. On Android the array is passed to obtainStyledAttributes and the index
 * to the returned TypedArray's getters, so every index must match its array's order.
 */
package com.lanletia.barcode.scanner;

public final class R$styleable {
  /**
   * Indices 0 to 4 follow the five entries of the CircleImageView array; for example
   * CircleImageView_radius = 3 reads the fourth entry.
   */
  public static final int CircleImageView_border_color = 0;

  public static final int CircleImageView_border_overlay = 1;

  public static final int CircleImageView_border_width = 2;

  public static final int CircleImageView_radius = 3;

  public static final int CircleImageView_type = 4;

  /**
   * Eight indices, 0 to 7, match the eight entries of the CircularProgressView array.
   */
  public static final int CircularProgressView_backgroundColor = 0;

  public static final int CircularProgressView_backgroundWidth = 1;

  public static final int CircularProgressView_maxProgress = 2;

  public static final int CircularProgressView_progress = 3;

  public static final int CircularProgressView_progressColor = 4;

  public static final int CircularProgressView_progressEndColor = 5;

  public static final int CircularProgressView_progressStartColor = 6;

  public static final int CircularProgressView_progressWidth = 7;

  public static final int ClearableEditText_dora_clearIcon = 0;

  public static final int ClearableEditText_dora_clearIconMarginLeft = 1;

  public static final int ClearableEditText_dora_clearIconMarginRight = 2;

  public static final int ClearableEditText_dora_clearIconVerticalMargin = 3;

  /**
   * Index 0 is the platform's scaleType attribute, so the RoundedImageView array starts with a
   * framework attribute id ahead of the view's own twelve.
   */
  public static final int RoundedImageView_android_scaleType = 0;

  public static final int RoundedImageView_riv_border_color = 1;

  public static final int RoundedImageView_riv_border_width = 2;

  public static final int RoundedImageView_riv_corner_radius = 3;

  public static final int RoundedImageView_riv_corner_radius_bottom_left = 4;

  public static final int RoundedImageView_riv_corner_radius_bottom_right = 5;

  public static final int RoundedImageView_riv_corner_radius_top_left = 6;

  public static final int RoundedImageView_riv_corner_radius_top_right = 7;

  public static final int RoundedImageView_riv_mutate_background = 8;

  public static final int RoundedImageView_riv_oval = 9;

  public static final int RoundedImageView_riv_tile_mode = 10;

  public static final int RoundedImageView_riv_tile_mode_x = 11;

  public static final int RoundedImageView_riv_tile_mode_y = 12;

  public static final int[] CircleImageView = new int[] { 2130968686, 2130968687, 2130968688, 2130969500, 2130969824 };

  public static final int[] CircularProgressView = new int[] { 2130968650, 2130968660, 2130969338, 2130969486, 2130969489, 2130969490, 2130969491, 2130969492 };

  public static final int[] ClearableEditText = new int[] { 2130968949, 2130968950, 2130968951, 2130968952 };

  /**
   * Thirteen entries, one per RoundedImageView index from 0 to 12; reordering it without changing
   * the indices would make the getters read the wrong attribute.
   */
  public static final int[] RoundedImageView = new int[] { 16843037, 2130969517, 2130969518, 2130969519, 2130969520, 2130969521, 2130969522, 2130969523, 2130969524, 2130969525, 2130969526, 2130969527, 2130969528 };

  /**
   * Private constructor, so only the static members are used.
   */
  private R$styleable() {}
}
