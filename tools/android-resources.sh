#!/usr/bin/env bash
# Called by Maven (exec-maven-plugin, generate-sources) after dependency:copy-dependencies has put
# the main AARs in target/aar/ and the test-only AARs in target/aar-test/. It
#  1. unzips each AAR and puts its classes.jar (+ libs/*.jar) on the classpath
#     (main AARs -> target/classes, test-only AARs -> target/test-classes);
#  2. runs Debian's aapt v1 once over the app res + every AAR res/ to generate R.java for the
#     app and (via --extra-packages) for each AAR package, plus the compiled resource APK that
#     Robolectric (binary resources mode) loads through test_config.properties.
# Usage: android-resources.sh <basedir> <target dir> <framework-res.apk>
set -euo pipefail
basedir=$1 target=$2 framework=$3
gen=$target/generated-sources/aapt
shopt -s nullglob

command -v aapt >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$framework" ] || { echo "$framework not found: apt-get install android-framework-res" >&2; exit 1; }

extract() { # archive destdir -- unzip if present (fast), else the JDK's jar (one JVM start each)
  mkdir -p "$2"
  if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi
}
explode() { # aar-dir classes-dir [keep: never overwrite classes already there]
  local aar dir jar
  for aar in "$1"/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir" && extract "$aar" "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] || continue
      if [ "${3:-}" = keep ]; then (cd "$2" && unzip -qn "$jar"); else extract "$jar" "$2"; fi
    done
    # aapt2-only shorthand that aapt v1 rejects ("Found tag id where item is expected")
    if [ -d "$dir/res" ]; then
      find "$dir/res" -path '*/values*/*.xml' -exec \
        sed -i 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' {} +
    fi
  done
  rm -f "$2/META-INF/MANIFEST.MF"
}
explode "$target/aar" "$target/classes"
explode "$target/aar-test" "$target/test-classes"
explode "$target/aar-classes" "$target/classes" keep   # classes only, after androidx

res=(-S "$basedir/src/main/res")            # app first: the leftmost -S wins
assets=()
[ -d "$basedir/src/main/assets" ] && assets+=(-A "$basedir/src/main/assets")
pkgs=()
for aar in "$target"/aar/*.aar; do
  dir=${aar%.aar}
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  [ -d "$dir/assets" ] && assets+=(-A "$dir/assets")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)")
done
extra=$(printf '%s\n' "${pkgs[@]}" | sed '/^$/d' | sort -u | paste -sd: -)

rm -rf "$gen" && mkdir -p "$gen"
aapt package -f -m --auto-add-overlay \
  -M "$basedir/src/main/AndroidManifest.xml" \
  -I "$framework" \
  "${res[@]}" "${assets[@]}" \
  --extra-packages "$extra" \
  -J "$gen" \
  -F "$target/app-resources.apk"
