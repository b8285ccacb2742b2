#!/usr/bin/env bash
# unpack-aars.sh AAR_DIR UNPACK_DIR CLASSES_DIR
# Unpacks each AAR Maven copied into AAR_DIR to UNPACK_DIR/NAME/ and its classes.jar (and libs/*.jar)
# into CLASSES_DIR, so kotlinc, javac and surefire see them. An AAR is unpacked again only when it changed.
set -euo pipefail
src=$1 out=$2 classes=$3
mkdir -p "$out" "$classes"
extract() { # extract ZIP DIR
  if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else python3 -m zipfile -e "$1" "$2"; fi
}
shopt -s nullglob
for aar in "$src"/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$out/$name"
  sum=$(cksum < "$aar")
  if [ -f "$dir/.stamp" ] && [ "$(cat "$dir/.stamp")" = "$sum" ]; then continue; fi
  rm -rf "$dir"; mkdir -p "$dir"
  extract "$aar" "$dir"
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && extract "$jar" "$classes"
  done
  echo "$sum" > "$dir/.stamp"
done
# META-INF of the jars is not needed on the class path and may carry signatures
rm -rf "$classes/META-INF/"*.SF "$classes/META-INF/"*.RSA "$classes/META-INF/"*.DSA
