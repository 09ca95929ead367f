#!/usr/bin/env python3
"""Writes the preset RN bundles src/main/assets/jsbundle/<module>.zip that the bundle manager copies
and unpacks at the first start (LocalAssetsJsBundleLoadUtil): <module>.bundle, empty (the JS is not
part of this project), and android.config.json, the config it keeps as <module>.config.json.
Fixed dates, so the same bytes come out each run."""
import json, os, zipfile

OUT = 'src/main/assets/jsbundle'
PRESETS = {'dyrntboxbase': 'dyzb.rn.android.tboxbase', 'dyrndouyublindbox': 'dyzb.rn.android.douyublindbox'}

os.makedirs(OUT, exist_ok=True)
for module, app_code in PRESETS.items():
    config = {'appCode': app_code, 'versionCode': 1, 'versionName': '1.0.1', 'platformOs': 'android'}
    with zipfile.ZipFile(os.path.join(OUT, module + '.zip'), 'w') as zip:
        zip.writestr(zipfile.ZipInfo(module + '.bundle', (1980, 1, 1, 0, 0, 0)), '')
        zip.writestr(zipfile.ZipInfo('android.config.json', (1980, 1, 1, 0, 0, 0)), json.dumps(config))
