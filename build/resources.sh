#!/usr/bin/env bash
# 构建步骤：解开 AAR（classes.jar 进 target/classes，androidx.test:monitor 进测试类路径），
# 用 Debian 的 aapt 生成 R 和资源包，并写 Robolectric 的 test_config.properties。
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
aars=$target/aars
ex=$target/aar-exploded
mkdir -p "$ex" "$target/classes" "$target/test-aar-classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools"
res_args=()
pkgs=()
for aar in "$aars"/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$ex/$name
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
        # aapt 1 不认 <id name="…"/> 的短写法
        [ -d "$dir/res" ] && find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} +
    fi
    out=$target/classes
    case "$name" in monitor-*) out=$target/test-aar-classes ;; esac
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$out" -x 'META-INF/*'
    for lib in "$dir"/libs/*.jar; do [ -f "$lib" ] && unzip -q -o "$lib" -d "$out" -x 'META-INF/*'; done
    case "$name" in monitor-*) continue ;; esac
    [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res_args+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && pkgs+=("$pkg")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -J "$target/generated-sources/r" \
    -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
    --extra-packages "$extra" -A "$base/src/main/assets" \
    -I /usr/share/android-framework-res/framework-res.apk -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOT
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_resources=$base/src/main/res
android_merged_assets=$base/src/main/assets
android_custom_package=com.lorvotor.genx
android_resource_apk=$target/resources.ap_
EOT
