#!/usr/bin/env python3
"""Lays target/src-main: a link to every .java and .kt file of src/main/java that the pom's compiler
<excludes> don't name. javac and kotlinc both compile that tree, so the one exclude list in the
pom serves both (the Kotlin plugin has no excludes of its own)."""
import os, re, shutil, xml.etree.ElementTree as ET

NS = {'m': 'http://maven.apache.org/POM/4.0.0'}
SRC, OUT = 'src/main/java', 'target/src-main'


def pattern(glob):
    out, i = '', 0
    while i < len(glob):
        if glob.startswith('**/', i):
            out, i = out + '(?:.*/)?', i + 3
        elif glob.startswith('**', i):
            out, i = out + '.*', i + 2
        elif glob[i] == '*':
            out, i = out + '[^/]*', i + 1
        elif glob[i] == '?':
            out, i = out + '[^/]', i + 1
        elif glob[i] == '[':
            j = glob.index(']', i)
            out, i = out + glob[i:j + 1], j + 1
        else:
            out, i = out + re.escape(glob[i]), i + 1
    return re.compile(out + '$')


def main():
    root = ET.parse('pom.xml').getroot()
    excludes = []
    for plugin in root.iterfind('.//m:plugin', NS):
        if plugin.findtext('m:artifactId', '', NS) == 'maven-compiler-plugin':
            excludes += [pattern(e.text.strip()) for e in plugin.iterfind('.//m:excludes/m:exclude', NS)]
    shutil.rmtree(OUT, ignore_errors=True)
    kept = 0
    for folder, _, files in os.walk(SRC):
        for name in files:
            if not name.endswith(('.java', '.kt')):
                continue
            rel = os.path.relpath(os.path.join(folder, name), SRC).replace(os.sep, '/')
            if any(p.match(rel) for p in excludes):
                continue
            os.makedirs(os.path.join(OUT, os.path.dirname(rel)), exist_ok=True)
            os.symlink(os.path.abspath(os.path.join(SRC, rel)), os.path.join(OUT, rel))
            kept += 1
    print(f'{kept} source files in the build')


if __name__ == '__main__':
    main()
