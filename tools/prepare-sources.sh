#!/usr/bin/env bash
# app module, phase initialize: target/src = ../src/main/java less the first-commit paths listed in
# ../build-excludes.txt (one path a line, relative to src/main/java; # comments), plus ../stubs/lib.
# kotlin-maven-plugin has no excludes, hence the symlinked copy.
#   usage: prepare-sources.sh <out dir>
set -euo pipefail
OUT=$1 ROOT=$(cd .. && pwd)
rm -rf "$OUT"; mkdir -p "$OUT"
python3 - "$ROOT" "$OUT" <<'PY'
import os, sys
root, out = sys.argv[1], sys.argv[2]
excl = {l.strip() for l in open(os.path.join(root, "build-excludes.txt")) if l.strip() and not l.startswith("#")}
n = 0
for base in ("src/main/java", "stubs/lib"):
    top = os.path.join(root, base)
    for dp, _, fs in os.walk(top):
        for f in fs:
            rel = os.path.relpath(os.path.join(dp, f), top)
            if base == "src/main/java" and rel in excl:
                continue
            dst = os.path.join(out, rel)
            os.makedirs(os.path.dirname(dst), exist_ok=True)
            os.symlink(os.path.join(dp, f), dst)
            n += 1
print(f"prepare-sources: {n} files, {len(excl)} excluded")
PY
