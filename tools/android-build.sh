#!/usr/bin/env bash
# The Android steps of the Maven build, with Debian's aapt in place of the Android Gradle plugin.
#   classes DIR  unzip the classes of every AAR that DIR/target/aars holds into DIR/target/classes
#   res DIR      unpack the AARs' res (patched for aapt 1), run aapt over ../src/main/res and them,
#                write R for the app and each library package, and Robolectric's test config
set -euo pipefail
mode=$1
dir=$(cd "$2" && pwd)
root=$(cd "$dir/.." && pwd)
target=$dir/target
app_pkg=com.zentafen.lan_sharing

unzip_classes() { # $1 aar, $2 output folder
  local tmp
  tmp=$(mktemp -d)
  unzip -q -o "$1" 'classes.jar' 'libs/*.jar' -d "$tmp" 2>/dev/null || true
  for jar in "$tmp"/classes.jar "$tmp"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'module-info.class' -d "$2" >/dev/null
  done
  rm -rf "$tmp"
}

if [ "$mode" = classes ]; then
  mkdir -p "$target/classes"
  for aar in "$target"/aars/*/*.aar; do
    stamp=$target/aar-stamps/$(basename "$aar").done
    [ -f "$stamp" ] && continue
    unzip_classes "$aar" "$target/classes"
    mkdir -p "$(dirname "$stamp")" && touch "$stamp"
  done
  exit 0
fi

# res: test-scope AARs (Robolectric's androidx.test) only need their classes.
mkdir -p "$target/test-classes"
for aar in "$target"/aars/test/*.aar; do
  [ -f "$aar" ] && unzip_classes "$aar" "$target/test-classes"
done

res_args=()
[ -d "$root/src/main/res" ] && res_args+=(-S "$root/src/main/res")
pkgs=()
# Runtime-scope AARs (such as recyclerview's poolingcontainer) ship resources and R classes too.
for aar in "$target"/aars/compile/*.aar "$target"/aars/runtime/*.aar; do
  name=$(basename "$aar" .aar)
  out=$target/aar/$name
  if [ ! -f "$out/.done" ]; then
    rm -rf "$out" && mkdir -p "$out"
    unzip -q -o "$aar" 'res/*' 'AndroidManifest.xml' -d "$out" 2>/dev/null || true
    if [ -d "$out/res" ]; then
      # aapt 1 and API-29 framework-res can't read these; see build notes in README.md.
      find "$out/res" -maxdepth 1 -type d -regextype posix-extended -regex '.*-v(3[0-9]|[4-9][0-9])' -exec rm -rf {} +
      find "$out/res" -name '*.xml' -path '*/values*' -exec perl -0pi -e '
        s/<attr name="android:lStar"\s*\/>//g;
        s/<id name="([^"]*)"\s*\/>/<item type="id" name="$1"\/>/g;
        s/<attr format="[^"]*" name="(android:[^"]*)"/<attr name="$1"/g;
        s/<attr name="(android:[^"]*)" format="[^"]*"/<attr name="$1"/g;
        s/<dimen name="([^"]*)">(-?[0-9.]+)<\/dimen>/<item format="float" type="dimen" name="$1">$2<\/item>/g;
        s/<dimen name="([^"]*)">([0-9.]+%)<\/dimen>/<item format="fraction" type="dimen" name="$1">$2<\/item>/g;
      ' {} +
      find "$out/res" -name '*.xml' -exec perl -pi -e 's/\s*android:lStar="[^"]*"//g' {} +
      find "$out/res" -path '*/layout*' -name '*.xml' -exec sed -i 's/"@id\//"@+id\//g' {} +
    fi
    touch "$out/.done"
  fi
  if [ -d "$out/res" ] && [ -n "$(ls -A "$out/res")" ]; then
    res_args+=(-S "$out/res")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$out/AndroidManifest.xml" 2>/dev/null | head -1)
  [ -n "$pkg" ] && [ "$pkg" != "$app_pkg" ] && pkgs+=("$pkg")
done

gen=$target/generated-sources/aapt
rm -rf "$gen" && mkdir -p "$gen"
assets=()
[ -d "$root/src/main/assets" ] && assets=(-A "$root/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$root/src/main/AndroidManifest.xml" -I /usr/share/android-framework-res/framework-res.apk \
  "${res_args[@]}" "${assets[@]}" -J "$gen" -F "$target/app-res.apk"

# The app's R: no javadoc, nested classes open to the library R classes below, and the
# styleable index that core reads for the lStar attribute removed above.
r=$gen/${app_pkg//.//}/R.java
perl -0pi -e 's{/\*.*?\*/}{}gs; s/public static final class/public static class/g' "$r"
lstar=$(sed -n 's/.*int ColorStateListItem_lStar *= *\([0-9]*\);.*/\1/p' "$r")
[ -n "$lstar" ] && perl -pi -e "s/(public static final int ColorStateListItem_lStar *=)/public static final int ColorStateListItem_android_lStar=$lstar;\n        \$1/" "$r"
types=$(sed -n 's/^ *public static class \([a-z_]*\) {.*/\1/p' "$r")
for pkg in $(printf '%s\n' "${pkgs[@]}" | sort -u); do
  f=$gen/${pkg//.//}/R.java
  mkdir -p "$(dirname "$f")"
  {
    echo "package $pkg;"
    echo "public final class R {"
    for t in $types; do echo "  public static final class $t extends $app_pkg.R.$t {}"; done
    echo "}"
  } > "$f"
done

# Robolectric reads the manifest, the resource apk and the package from this file.
cfg=$target/test-classes/com/android/tools
mkdir -p "$cfg"
cat > "$cfg/test_config.properties" <<EOF
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/app-res.apk
android_custom_package=$app_pkg
EOF
