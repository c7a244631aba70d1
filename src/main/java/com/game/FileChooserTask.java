/*
 * Shows a directory-only file chooser on its own thread, which the constructor starts, and
 * publishes the result through volatile fields for the caller to poll: isDone turns true once the
 * dialog closes, and getSelectedFile then gives the chosen directory or null. The dialog's owner
 * is ViewportManager.frame if set, otherwise the first Frame up the parent chain of Connection's
 * container. The class also holds static script helpers that take operands from a ScriptState and
 * apply them to interface entries, camera state, commands or the object stack, plus isTargetOp and
 * a UTF-8 decoder that maps bad input to U+FFFD.
 */
package com.game;

import com.rs.NpcType;
import java.awt.Container;
import java.awt.Frame;
import java.io.File;

import javax.swing.JFileChooser;

public final class FileChooserTask implements Runnable{

	/**
	 * volatile because run writes these fields on the chooser thread while the caller reads them
	 * from another thread.
	 */
	private volatile File selectedFile;
	private String dialogTitle;
	private volatile boolean done;
	private boolean ready;
	public final boolean isDone(){
		try{return this.done;}catch(RuntimeException runtimeexception){
			throw ErrorWrapper.wrapException(runtimeexception,"j.f()");}}
	@Override
	public final void run(){
		try{
		Container container=Connection.getParentContainer();
		Frame frame=null;
		// Searches the container's parents for a Frame only when ViewportManager has none.
		if(ViewportManager.frame==null){
			while(container!=null){
				if(container instanceof Frame){
					frame=(Frame)container;
					break;}
				container=container.getParent();}
		}else frame=ViewportManager.frame;
		// Without an owner frame, run throws before done is set, so isDone stays false.
		if(frame==null)throw new RuntimeException("");
		JFileChooser jfilechooser=new JFileChooser("");
		jfilechooser.setDialogTitle(this.dialogTitle);
		// DirectoryFilter receives this task; with DIRECTORIES_ONLY and the accept-all filter
		// removed, only that filter is offered.
		jfilechooser.setFileFilter(new DirectoryFilter(this));
		jfilechooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		jfilechooser.setAcceptAllFileFilterUsed(false);
		// showOpenDialog blocks this thread until the user closes the dialog.
		final int result=jfilechooser.showOpenDialog(frame);
		// A cancel leaves selectedFile null but still sets done.
		if(result==JFileChooser.APPROVE_OPTION)this.selectedFile=jfilechooser.getSelectedFile();
		this.done=true;}
		catch(RuntimeException runtimeexception){
			throw ErrorWrapper.wrapException(runtimeexception,"j.run()");}}
	public final File getSelectedFile(){
		try{return this.selectedFile;}catch(final RuntimeException e){
			throw ErrorWrapper.wrapException(e,"j.a()");}}
	public FileChooserTask(final String title){
		this.selectedFile=null;
		this.done=false;
		this.dialogTitle=title;
		this.ready=true;
		// The thread is started last, after every field is set, so run sees the title.
		new Thread(this).start();
	}
	final boolean isReady(){
		try{return this.ready;}catch(final RuntimeException e){
			throw ErrorWrapper.wrapException(e,"j.b()");
		}
	}
	static final void applyTarget(final ScriptState script){
		try{
			final WidgetFrame info;
			// Uses the secondary interface when secondaryActive is set, else the primary, and
			// passes its entry and group to ScriptRunner.applyEntry.
			final NpcType target=
				(info=script.secondaryActive?script.
					secondaryInterface:script.primaryInterface).entry;
			final EntityConfig config=info.group;
			ScriptRunner.applyEntry(target,config,script);
		}
		catch(RuntimeException e){throw ErrorWrapper.
			wrapException(e,"j.fl()");
		}
	}
	static final void setScriptResult(final NpcType cameraState,final ScriptState state){
		try{
			// Reads an int from the int stack and stores it, multiplied by a fixed constant, as
			// the camera's scrollGoal.
			final int intValue=state.intStack[(state.intStackPointer-=-391880689)*681479919];
			cameraState.scrollGoal=intValue*-1122372539;
		}
		catch(RuntimeException e){throw ErrorWrapper.
			wrapException(e,"j.kb()");
		}
	}
	static final void invokeNative(final ScriptState state){
		try{
			WidgetFrame iface;
			if(state.secondaryActive)iface=state.secondaryInterface;
			else iface=state.primaryInterface;
			final WidgetFrame iface2=iface;
			ModelFaceData.setStringOperand(iface2.entry,state);
		}
		catch(RuntimeException e){throw ErrorWrapper.
			wrapException(e,"j.qa()");
		}
	}
	static final void printScriptString(final ScriptState state){
			try{
			// Takes the string on the object stack and passes it to ItemType.sendCommand; a value
			// that is not a String fails the cast and is rethrown wrapped.
			ItemType.sendCommand((String)state.objectStack[
			(state.objectStackPointer-=969361751)*-203050393]);
			}
			catch(RuntimeException e){
				throw ErrorWrapper.wrapException(e,"j.wq()");
			}
	}
	static final void pushScriptValue(final ScriptState state){
			try{
			final int value=
			state.intStack[(state.intStackPointer-=-391880689)*681479919];
		// The popped value indexes scriptContext.entries directly, so an out-of-range value raises
		// ArrayIndexOutOfBoundsException, which is rethrown wrapped.
		state.objectStack[(state.objectStackPointer+=969361751)*-203050393-1]=
			state.scriptContext.entries[value].label;
		}
		catch(RuntimeException e){
			throw ErrorWrapper.wrapException(e,"j.xm()");
		}
	}
	static boolean isTargetOp(final int op){
		// True only for ops 25, 30, 57, 58 and 1007.
		if(57!=op&&58!=op&&op!=1007&&op!=25&&30!=op)return false;
		return true;
	}
	static final void pushLocalName(final ScriptState state){
		try{
		String string=null;
		// A null cache or null host name pushes the empty string instead.
		if(RegionInfo.sharedCache!=null)
			string=RegionInfo.sharedCache.getHostName();
		if(string==null)string="";
		state.objectStack[(state.objectStackPointer+=969361751)*-203050393-1]=string;
		}
		catch(RuntimeException e){
			throw ErrorWrapper.wrapException(e,"j.afh()");
		}
	}

	public static String decodeUtf8(final byte[]src,final int offset,final int length){
		try {
		    // Each input byte yields at most one char, so length chars always suffice; index
		    // counts how many were written.
		    int limit = offset+length;
	        char[]output = new char[length];
	        int index = 0;
	        int current = offset;
		    while(current < limit){
		        int value = src[current++]&0xff;
		        int unicode = 65533;//Unicode replacement character
	            // Byte 0 stays U+FFFD, as do lone continuation bytes 128 to 191 and lead bytes 248
	            // to 255, since no branch below accepts them.
	            if(value<128){// Is the first bit unset?
	                if(value != 0)unicode=value;
	            }else if(value>=192){
                    if(value < 224) {
                        // A truncated or malformed sequence consumes only its lead byte, so the
                        // next byte is decoded on its own.
                        if(current < limit&&(src[current]&0xc0) == 128){
                            unicode = (value & 0x1f) << 6 | src[current++] & 0x3f;
                            // Overlong two-byte forms are rejected: C1 81 would give 65, which is
                            // below 128, so it becomes U+FFFD.
                            if(unicode < 128)unicode=65533;
                        }
                    }else if(value < 240){
                        if((current+1)<limit&&(src[current]&0xc0)==128&&128==(src[current+1]&0xc0)){
                            unicode=(value & 0xf)<<12|(src[current++]&0x3f)<<6|src[current++]&0x3f;
                            // Three-byte values below 2048 are overlong and are replaced.
                            if(unicode < 2048)unicode=65533;
                        }
                    }else if(value<248){
                    	if((current+2)<limit&&
                    		(src[current]&0xc0)==128&&
                    		128==(src[current+1]&0xc0)&&
                    		(src[current+2]&0xc0)==128){
                            unicode=(value&7)<<18|(src[current++]&0x3f)<<12|
							(src[current++]&0x3f)<<6|src[current++]&0x3f;
                            // code points beyond a single char are replaced as well
                            if(unicode>=65536&&unicode<=1114111)unicode=65533;
                            else unicode=65533;
                    	}
                    }
	            }
	            output[index++] = (char)unicode;
            }
		    // Only the first index chars are used, since invalid sequences can leave the array
		    // partly filled.
		    String unicode = new String(output,0,index);
		    return unicode;
		    }
		catch ( RuntimeException runtimeexception ) {
		    throw ErrorWrapper.wrapException
		    		(runtimeexception,"j.a()");}}

}
