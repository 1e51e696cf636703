#!/usr/bin/env python3
"""Makes the res/ of unpacked AARs readable by Debian's aapt (v1), then writes one ids file.

a) drops res folders for API 30+ (framework-res here is API 29)
b) inlines <macro> values (aapt2-only) and drops the macros
c) <id name=.../> -> <item type="id" .../>
d) no format= on android: attrs inside declare-styleable
e) fraction dimens -> <item type="dimen">
f) every @id/ and @+id/ of all AARs into one ids.xml, given last to aapt
"""
import glob, os, re, shutil, sys

aars, ids_dir = sys.argv[1], sys.argv[2]
ids = set()
for res in glob.glob(os.path.join(aars, '*', 'res')):
    for d in os.listdir(res):
        if re.search(r'-v3\d', d):
            shutil.rmtree(os.path.join(res, d))
    macros = {}
    files = glob.glob(os.path.join(res, '*', '*.xml'))
    texts = {}
    for f in files:
        with open(f, encoding='utf-8') as fh:
            t = fh.read()
        texts[f] = t
        for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', t):
            macros[m.group(1)] = m.group(2).strip()
    for _ in range(3):
        for k, v in list(macros.items()):
            macros[k] = re.sub(r'@macro/([\w.]+)', lambda m: macros.get(m.group(1), m.group(0)), v)
    for f, t in texts.items():
        o = t
        if macros and '@macro/' in t:
            t = re.sub(r'@macro/([\w.]+)', lambda m: macros.get(m.group(1), m.group(0)), t)
        t = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', t)
        t = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', t)
        t = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', t)
        t = re.sub(r'<attr name="(android:[^"]+)" format="[^"]*"', r'<attr name="\1"', t)
        t = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item type="dimen" name="\1">\2</item>', t)
        for m in re.finditer(r'@\+?id/([\w.]+)', t):
            ids.add(m.group(1))
        if t != o:
            with open(f, 'w', encoding='utf-8') as fh:
                fh.write(t)
os.makedirs(os.path.join(ids_dir, 'values'), exist_ok=True)
with open(os.path.join(ids_dir, 'values', 'ids.xml'), 'w') as fh:
    fh.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for i in sorted(ids):
        fh.write('  <item type="id" name="%s"/>\n' % i)
    fh.write('</resources>\n')
