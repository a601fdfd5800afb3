#!/bin/sh
# Run by Maven (exec-maven-plugin, generate-sources) after maven-dependency-plugin copied the AARs
# to target/aar (runtime) and target/aar-test (test).
#  1. unzip each AAR into its own folder and its classes.jar (+ libs/*.jar) into target/classes
#     (test-only AARs: target/test-classes), so javac and surefire see them;
#  2. aapt: R.java for the app and for every library with a non-empty R.txt
#     (target/generated-sources/r), and the binary resources target/resources.ap_ for Robolectric.
set -eu
cd "$(dirname "$0")"
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
GEN=target/generated-sources/r

explode() { # $1 = folder with *.aar, $2 = class output folder, $3 = folder whose AARs to skip
  mkdir -p "$2"
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    if [ -n "${3:-}" ] && [ -e "$3/${aar##*/}" ]; then rm -f "$aar"; continue; fi
    dir=${aar%.aar}
    rm -rf "$dir" && unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -e "$jar" ]; then unzip -q -o "$jar" -d "$2"; fi
    done
  done
}
mkdir -p target/tmp
explode target/aar target/classes
explode target/aar-test target/test-classes target/aar

rm -rf "$GEN" && mkdir -p "$GEN"
set --
if [ -d src/main/res ]; then set -- -S src/main/res; fi
pkgs=""
for dir in target/aar/*/; do
  dir=${dir%/}
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    set -- "$@" -S "$dir/res"
  fi
  if [ -s "$dir/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    case ":$pkgs:" in *":$pkg:"*) ;; *) pkgs="${pkgs:+$pkgs:}$pkg" ;; esac
  fi
done
if [ -d src/main/assets ]; then set -- "$@" -A src/main/assets; fi
if [ -n "$pkgs" ]; then set -- "$@" --extra-packages "$pkgs"; fi

exec aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -I "$FRAMEWORK_RES" \
  -J "$GEN" \
  -F target/resources.ap_ \
  "$@"
