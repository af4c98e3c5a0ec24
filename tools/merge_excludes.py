#!/usr/bin/env python3
"""git merge driver for compile-excludes.txt: a three-way merge of its lines as a set
(a line either side removed is gone, a line either side added is in). usage: merge_excludes.py %O %A %B"""
import sys
def read(p):
    d={}
    for l in open(p, encoding='utf-8'):
        k=l.split('#')[0].strip()
        if k: d[k]=l if l.endswith('\n') else l+'\n'
    return d
o,a,b=(read(p) for p in sys.argv[1:4])
keys=(set(o)&set(a)&set(b))|(set(a)-set(o))|(set(b)-set(o))
def pick(k):  # the side that changed a line's reason wins
    if k in a and k in b and k in o and a[k]==o[k]: return b[k]
    return a.get(k) or b[k]
open(sys.argv[2],'w',encoding='utf-8').write(''.join(pick(k) for k in sorted(keys)))
