/*
 * Int ids naming the app's XML resources, referenced as R.xml.name; the private constructor keeps
 * the class static-only.
 */
package com.lanletia.barcode.scanner;

public final class R$xml {
  public static final int backup_rules = 2132148224;

  public static final int bd_file_paths = 2132148225;

  public static final int data_extraction_rules = 2132148226;

  public static final int file_paths = 2132148227;

  public static final int gdt_file_path = 2132148228;

  public static final int network_security_config = 2132148229;

  public static final int pangle_file_paths = 2132148230;

  public static final int provider_paths = 2132148231;

  private R$xml() {}
}
