#!/usr/bin/env python3
"""Excludes the files that fail to compile until kotlinc and javac pass.
usage: fixpoint.py EXCLUDES_IN EXCLUDES_OUT   (lines "pattern  # reason"; a new line's reason is its first error)"""
import subprocess, sys, os, re, shutil, fnmatch
PROJ=os.environ.get('PROJ','/work/main')
SRC=PROJ+'/src/main/java'
WORK=os.environ.get('FPWORK','/tmp/fp')
reason={}
for l in open(sys.argv[1]):
    pat,_,why=l.partition('#')
    if pat.strip(): reason[pat.strip()]=why.strip()
ex=set(reason)
allfiles=[os.path.relpath(os.path.join(d,f),SRC) for d,_,fs in os.walk(SRC) for f in fs]
def excluded(f):
    return any(fnmatch.fnmatch(f,p) or f==p for p in ex)
R=os.path.expanduser('~/.m2/repository')
cp=PROJ+'/target/classes:'+open(PROJ+'/target/cp.txt').read().strip()
it=0
while True:
    it+=1
    inc=[f for f in allfiles if not excluded(f)]
    shutil.rmtree(WORK,ignore_errors=True)
    for f in inc:
        os.makedirs(os.path.dirname(WORK+'/src/'+f),exist_ok=True)
        os.link(SRC+'/'+f, WORK+'/src/'+f)
    os.makedirs(WORK+'/out')
    r=subprocess.run([os.path.dirname(os.path.abspath(__file__))+'/kc.sh',WORK+'/src',WORK+'/out'],capture_output=True,text=True)
    errs=set()
    for m in re.finditer(r'^(?:e: )?(?:file://)?(\S+?\.kt):\d+:\d+:? (?:error: )?(.*)$',r.stderr+r.stdout,re.M):
        p=m.group(1)
        if '/src/' in p:
            f=p.split(WORK+'/src/')[-1]; errs.add(f); reason.setdefault(f,'not joined yet: '+m.group(2)[:120])
    kerr=r.returncode
    print(f'iter {it}: {len(inc)} files, kotlinc rc={kerr}, {len(errs)} kt files with errors',flush=True)
    if kerr!=0 and not errs:
        print((r.stderr+r.stdout)[-3000:]); break
    if errs:
        ex|=errs; continue
    javas=[WORK+'/src/'+f for f in inc if f.endswith('.java')]
    for extra in (PROJ+'/target/generated-sources/r',PROJ+'/stubs/java'):
        javas+=[os.path.join(d,f) for d,_,fs in os.walk(extra) for f in fs if f.endswith('.java')]
    open(WORK+'/javas.txt','w').write('\n'.join(javas))
    r=subprocess.run(['javac','-nowarn','-Xmaxerrs','100000','-proc:none','-encoding','UTF-8','-d',WORK+'/out','-cp',WORK+'/out:'+cp,'-sourcepath','', '@'+WORK+'/javas.txt'],capture_output=True,text=True)
    jerrs=set()
    for m in re.finditer(r'^(\S+?\.java):\d+: error: (.*)$',r.stderr+r.stdout,re.M):
        f=m.group(1).split(WORK+'/src/')[-1]; jerrs.add(f); reason.setdefault(f,'not joined yet: '+m.group(2)[:120])
    print(f'   javac rc={r.returncode}, {len(jerrs)} java files with errors',flush=True)
    if r.returncode!=0 and not jerrs:
        print((r.stderr+r.stdout)[-3000:]); break
    if not jerrs: break
    ex|=jerrs
open(sys.argv[2],'w').write(''.join(f'{e}  # {reason.get(e,"")}\n' for e in sorted(ex)))
