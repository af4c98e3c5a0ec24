/*
 * Written as the aidl tool generates it from IVVaveAction.aidl (no aidl tool here):
 *
 * interface IVVaveAction {
 *     int callText(int id, String text);
 *     int callAction(int id, int ver, int type, int bid, int iconId);
 *     int callActionWithText(int id, int ver, int type, int bid, int btnIconId, String value);
 *     int getState();
 *     int saveData();
 *     int bindApp(int appId, String key);
 * }
 */
package com.dorvira.vvave;

/**
 * VVaveService 의 바인더 인터페이스. 실패한 원격 호출은 호출하는 쪽이 0x80002001(RemoteException) /
 * 0x80002000(그 밖의 오류)으로 바꿉니다.
 */
public interface IVVaveAction extends android.os.IInterface
{
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.dorvira.vvave.IVVaveAction
  {
    /**
     * Interface token written first by every Proxy call and checked by enforceInterface on the
     * receiving side. Both ends must use the same string, or the transaction is rejected with an
     * exception.
     */
    private static final java.lang.String DESCRIPTOR = "com.dorvira.vvave.IVVaveAction";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      // Registers this object as the local implementation for DESCRIPTOR, which lets
      // queryLocalInterface in asInterface find it when caller and service share a process.
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.dorvira.vvave.IVVaveAction interface,
     * generating a proxy if needed.
     */
    public static com.dorvira.vvave.IVVaveAction asInterface(android.os.IBinder obj)
    {
      // A null binder gives null rather than a proxy, so callers must check the result before use.
      if ((obj==null)) {
        return null;
      }
      // Within the same process this returns the Stub itself, and calls then run directly without
      // parceling. Across processes it returns null, and a Proxy is built that sends each call
      // through transact.
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.dorvira.vvave.IVVaveAction))) {
        return ((com.dorvira.vvave.IVVaveAction)iin);
      }
      return new com.dorvira.vvave.IVVaveAction.Stub.Proxy(obj);
    }
    @Override public android.os.IBinder asBinder()
    {
      // The stub is its own binder; Proxy instead returns the remote binder it wraps.
      return this;
    }
    @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
    {
      java.lang.String descriptor = DESCRIPTOR;
      switch (code)
      {
        // The framework's descriptor query is answered before any token check, since it carries no
        // interface token.
        case INTERFACE_TRANSACTION:
        {
          reply.writeString(descriptor);
          return true;
        }
      }
      switch (code)
      {
        // Each case checks the token, reads arguments in exactly the order the matching Proxy
        // method wrote them, and calls the implementation. It then writes a no-exception marker
        // and the int result. Changing the order on one side alone misreads every later argument.
        case TRANSACTION_callText:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          java.lang.String _arg1;
          // readString yields null when the caller passed null text, so implementations must
          // accept a null string.
          _arg1 = data.readString();
          int _result = this.callText(_arg0, _arg1);
          // The marker must precede the result because Proxy calls readException before readInt.
          reply.writeNoException();
          reply.writeInt(_result);
          break;
        }
        case TRANSACTION_callAction:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          int _arg1;
          _arg1 = data.readInt();
          int _arg2;
          _arg2 = data.readInt();
          int _arg3;
          _arg3 = data.readInt();
          int _arg4;
          _arg4 = data.readInt();
          int _result = this.callAction(_arg0, _arg1, _arg2, _arg3, _arg4);
          reply.writeNoException();
          reply.writeInt(_result);
          break;
        }
        case TRANSACTION_callActionWithText:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          int _arg1;
          _arg1 = data.readInt();
          int _arg2;
          _arg2 = data.readInt();
          int _arg3;
          _arg3 = data.readInt();
          int _arg4;
          _arg4 = data.readInt();
          java.lang.String _arg5;
          _arg5 = data.readString();
          int _result = this.callActionWithText(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5);
          reply.writeNoException();
          reply.writeInt(_result);
          break;
        }
        case TRANSACTION_getState:
        {
          data.enforceInterface(descriptor);
          int _result = this.getState();
          reply.writeNoException();
          reply.writeInt(_result);
          break;
        }
        case TRANSACTION_saveData:
        {
          data.enforceInterface(descriptor);
          int _result = this.saveData();
          reply.writeNoException();
          reply.writeInt(_result);
          break;
        }
        case TRANSACTION_bindApp:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          java.lang.String _arg1;
          _arg1 = data.readString();
          int _result = this.bindApp(_arg0, _arg1);
          reply.writeNoException();
          reply.writeInt(_result);
          break;
        }
        default:
        {
          // Unknown codes go to Binder, which handles its own system transactions and returns
          // false for the rest.
          return super.onTransact(code, data, reply, flags);
        }
      }
      // Reached only after a known case has written its reply; true marks the call as handled.
      return true;
    }
    private static class Proxy implements com.dorvira.vvave.IVVaveAction
    {
      /**
       * Binder to the service; every call goes through its transact and fails with RemoteException
       * if the service process has died.
       */
      private android.os.IBinder mRemote;
      Proxy(android.os.IBinder remote)
      {
        mRemote = remote;
      }
      @Override public android.os.IBinder asBinder()
      {
        return mRemote;
      }
      public java.lang.String getInterfaceDescriptor()
      {
        return DESCRIPTOR;
      }
      @Override public int callText(int id, java.lang.String text) throws android.os.RemoteException
      {
        // Both parcels come from the shared pool and are returned in finally, even when transact
        // or readException throws, so a failed call does not leak them.
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          // The token must come first because the stub's enforceInterface reads it before any
          // argument.
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(id);
          _data.writeString(text);
          // Flags 0 makes this a blocking two-way call: the calling thread waits until the service
          // has written its reply.
          boolean _status = mRemote.transact(Stub.TRANSACTION_callText, _data, _reply, 0);
          // Rethrows on this side an exception the service wrote into the reply, before the int
          // result is read.
          _reply.readException();
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public int callAction(int id, int ver, int type, int bid, int iconId) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // The five ints are written in parameter order, matching the five readInt calls in the
          // stub's callAction case.
          _data.writeInt(id);
          _data.writeInt(ver);
          _data.writeInt(type);
          _data.writeInt(bid);
          _data.writeInt(iconId);
          boolean _status = mRemote.transact(Stub.TRANSACTION_callAction, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public int callActionWithText(int id, int ver, int type, int bid, int btnIconId, java.lang.String value) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(id);
          _data.writeInt(ver);
          _data.writeInt(type);
          _data.writeInt(bid);
          _data.writeInt(btnIconId);
          // The string goes last, after the five ints, mirroring the stub's read order for
          // callActionWithText.
          _data.writeString(value);
          boolean _status = mRemote.transact(Stub.TRANSACTION_callActionWithText, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public int getState() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          // getState and saveData send no arguments: the parcel carries only the interface token.
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getState, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public int saveData() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_saveData, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public int bindApp(int appId, java.lang.String key) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(appId);
          _data.writeString(key);
          boolean _status = mRemote.transact(Stub.TRANSACTION_bindApp, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
    }
    /**
     * Codes are offsets from FIRST_CALL_TRANSACTION in method order, and Stub and Proxy share
     * these constants. Client and service must agree on the numbering, because inserting or
     * reordering a method shifts every later code.
     */
    static final int TRANSACTION_callText = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_callAction = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_callActionWithText = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_getState = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
    static final int TRANSACTION_saveData = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
    static final int TRANSACTION_bindApp = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
  }
  public int callText(int id, java.lang.String text) throws android.os.RemoteException;
  public int callAction(int id, int ver, int type, int bid, int iconId) throws android.os.RemoteException;
  public int callActionWithText(int id, int ver, int type, int bid, int btnIconId, java.lang.String value) throws android.os.RemoteException;
  public int getState() throws android.os.RemoteException;
  public int saveData() throws android.os.RemoteException;
  public int bindApp(int appId, java.lang.String key) throws android.os.RemoteException;
}
