#!/usr/bin/env bash
# aapt.sh MANIFEST APP_RES AARS_DIR OUT ASSETS [PACKAGES]
# Compiles the app's res/ and every unpacked AAR's res/ with Debian's aapt (API 29 framework) into
# OUT/resources.ap_, and writes the app's and the libraries' R classes to OUT/r-src. PACKAGES (a:b:c)
# are the packages of the stand-ins in stubs/ that read their resources from an R of their own.
set -euo pipefail
manifest=$1 res=$2 aars=$3 out=$4 assets=$5 own=${6:-}
framework=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res"; exit 1; }
[ -f "$framework" ] || { echo "$framework not found: apt-get install android-framework-res"; exit 1; }
mkdir -p "$out/gen" "$out/r-src" "$out/libres"
args=(package -f -m --auto-add-overlay --no-version-vectors -M "$manifest" -I "$framework" -S "$res")
packages=()
for dir in $(ls -d "$aars"/*/ | sort); do
  name=$(basename "$dir")
  [ -d "$dir/res" ] || continue
  # aapt1 can't read some aapt2 forms: <id name=".."/> and format= on android: attrs in a styleable
  copy="$out/libres/$name"
  if [ ! -f "$copy/.stamp" ] || [ "$(cat "$copy/.stamp")" != "$(cat "$dir/.stamp")" ]; then
    rm -rf "$copy"; mkdir -p "$copy"; cp -r "$dir/res" "$copy/res"
    find "$copy/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"#\1#g' \
      -e 's#<attr format="[^"]*"[[:space:]]+(name="android:[^"]*")#<attr \1#g' {} +
    # nor an @id/ that a layout declares further down (material): such a reference may declare it
    find "$copy/res" -path '*/layout*' -name '*.xml' -exec sed -i -e 's#="@id/#="@+id/#g' {} +
    cp "$dir/.stamp" "$copy/.stamp"
  fi
  args+=(-S "$copy/res")
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
[ -d "$assets" ] && args+=(-A "$assets")
extra=$( (printf '%s\n' "${packages[@]}"; tr ':' '\n' <<< "$own") | grep . | sort -u | paste -sd: -)
args+=(-J "$out/gen" --extra-packages "$extra" --output-text-symbols "$out" -F "$out/resources.ap_")
echo "aapt ${args[*]}" > "$out/aapt-command.txt"
aapt "${args[@]}"
# copy an R.java only when it changed, so javac does not recompile everything each run
(cd "$out/gen" && find . -name R.java) | while read -r f; do
  mkdir -p "$out/r-src/$(dirname "$f")"
  cmp -s "$out/gen/$f" "$out/r-src/$f" || cp "$out/gen/$f" "$out/r-src/$f"
done
