#!/bin/sh
# Unpacks the AAR dependencies onto the class path and builds R and the resource package with
# Debian's aapt. Run by maven-antrun-plugin in generate-sources, from the project's root.
set -e
T=target
# Start from no classes: a class left from a file since excluded must not satisfy javac.
rm -rf "$T/classes"
mkdir -p "$T/aar" "$T/classes" "$T/generated-sources/r"
sh scripts/rn-fetch.sh
for aar in "$T"/aars/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  dir="$T/aar/$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    # aapt v1 reads no <id name="x"/> inside <resources>
    for v in "$dir"/res/values*/*.xml; do
      [ -e "$v" ] && sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' "$v"
    done
  fi
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$T/classes" -x 'META-INF/*' 2>/dev/null || true
  for jar in "$dir"/libs/*.jar; do
    [ -e "$jar" ] && unzip -q -o "$jar" -d "$T/classes" -x 'META-INF/*' 2>/dev/null || true
  done
done

# Every package whose R the code reads: imported R classes, and packages that use R unimported.
# com.evmeto.geetest and com.example.sdk keep their hand-kept R classes.
pkgs=$( (grep -rhoE '^import [a-z][a-zA-Z0-9_.]*\.R(\.[a-zA-Z_]+)?;' src/main/java stubs/java 2>/dev/null \
          | sed -E 's/^import ([a-zA-Z0-9_.]*)\.R(\.[a-zA-Z_]+)?;/\1/'
        for f in $(grep -rlE '(^|[^a-zA-Z0-9_.])R\.(id|layout|string|drawable|color|style|styleable|dimen|attr|anim|raw|mipmap|array|xml|integer|bool)\.' src/main/java 2>/dev/null); do
          grep -qE '^import [a-zA-Z0-9_.]*\.R;' "$f" || sed -n -E 's/^package ([a-zA-Z0-9_.]+);?.*/\1/p' "$f"
        done) | sort -u | grep -vxE 'com\.evmeto\.trendybox|com\.evmeto\.geetest|com\.example\.sdk|android' || true)
res=""
for dir in "$T"/aar/*; do
  [ -d "$dir/res" ] && res="$res -S $dir/res"
  if [ -f "$dir/AndroidManifest.xml" ]; then
    p=$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && pkgs="$pkgs $p"
  fi
done
extra=$(echo $pkgs | tr ' ' '\n' | sort -u | grep -v '^$' | paste -sd: -)
assets=""
[ -d src/main/assets ] && assets="-A src/main/assets"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res $res $assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$T/generated-sources/r" -F "$T/resources.ap_" \
  --extra-packages "$extra"
