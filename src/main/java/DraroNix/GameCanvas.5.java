package DraroNix;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * canvas that also carries a progress bar, a small file system kept in record stores named rmsFS0,
 * rmsFS1, ..., and the layout of menu forms
 */
public class GameCanvas extends Canvas implements Runnable {
	static Graphics scr;

	int loadingProgBarTotal;
	int loadingProgBarState;
	int canvasWidth = getWidth();
	int canvasHeight = getHeight();
	int ProgBarX;
	int ProgBarY;
	int ProgBarSizeX;
	int ProgBarSizeY;
	int ProgBarPos;
	int ProgBarTotal;
	boolean ProgBar_ON = false;
	public int rmsBootIndex;
	public int rmsHDIndex;
	public int rmsFatSize = 0;
	public byte[] rmsBoot;
	public short[] rmsFileInfo;
	public String[] rmsFileName;
	public byte[] rmsSector;
	public int rmsSectorSize = 3072;
	public int rmsStoreSize;
	public int rmsStoreUsed;
	public int rmsFileIndex;
	public int rmsFiles;
	String[][] formListStr;
	int[][] formListDat;
	int formListPos;
	int formListEnterHeight;
	byte[] formFontSmallBlackCor;
	byte[] formFontSmallWhiteCor;
	byte[] formFontLargeYellowCor;
	byte[] formFontLargeCor;
	Image formFontSmallBlackImg;
	Image formFontSmallWhiteImg;
	Image formFontLargeYellowImg;
	Image formFontLargeImg;
	boolean formVslider;
	int formVsliderX;
	int formVsliderY;
	int formVsliderHeight;
	String formScrollText;

	/**
	 * packs each 4 bytes big-endian into one int, e.g. 01 02 03 04 gives 0x01020304; trailing
	 * bytes past a multiple of 4 are dropped
	 */
	public int[] convByte2Int(byte[] ary) {

		int[] return_ary = new int[ary.length / 4];
		int input_ad = 0;

		for (int ad = 0; ad < return_ary.length; ad++) {

			return_ary[ad] = ((ary[(input_ad++)] & 0xFF) << 24) | ((ary[(input_ad++)] & 0xFF) << 16) | ((ary[(input_ad++)] & 0xFF) << 8) | ary[(input_ad++)] & 0xFF;
		}

		return return_ary;
	}

	public void ProgBarINI(int sizex, int sizey, int posx, int posy) {
		ProgBarX = posx;
		ProgBarY = posy;
		ProgBarSizeX = sizex;
		ProgBarSizeY = sizey;
	}

	/**
	 * draws the bar full as 1 of 1 before switching it off
	 */
	public void ProgBarEND() {
		ProgBarSET(1, 1);
		ProgBar_ON = false;
	}

	public void ProgBarSET(int pos) {
		ProgBarSET(pos, ProgBarTotal);
	}

	/**
	 * total must be nonzero by the time the bar is drawn, since the filled width divides by it
	 */
	public void ProgBarSET(int pos, int total) {
		ProgBarPos = pos;
		ProgBarTotal = total;
		ProgBar_ON = true;

		forceRender();
	}

	public void ProgBarINS(int rest) {
		ProgBarTotal += rest;
	}

	public void ProgBarADD() {
		ProgBarSET(++ProgBarPos);
	}

	public void ProgBarIMP() {
		if (ProgBar_ON) {
			putColor(1608910);
			scr.fillRect(ProgBarX - 3, ProgBarY - 3, ProgBarSizeX + 6, ProgBarSizeY + 6);

			putColor(14608375);
			scr.drawRect(ProgBarX - 3, ProgBarY - 3, ProgBarSizeX + 5, ProgBarSizeY + 5);

			putColor('Z');
			// filled width is pos*sizeX/total, e.g. 3 of 12 on a 120 px bar gives 30 px
			scr.fillRect(ProgBarX, ProgBarY, ProgBarPos * ProgBarSizeX / ProgBarTotal, ProgBarSizeY);
		}
	}

	/**
	 * byte layout: boot block at 0 (16 bytes), file data from 16 packed in FAT order, FAT at the
	 * very end; returns the usable size
	 */
	public int rmsCreate(int storeSize) {
		this.rmsBootIndex = 0;
		this.rmsHDIndex = (this.rmsBootIndex + 16);

		// record 1 of store "rmsFS0" holds the sector table (store, record) pairs
		if (this.rmsSector == null) {
			this.rmsSector = rmsGetFila(0, 1);
		}
		if (this.rmsSector != null) {
			this.rmsBoot = rmsLoadSegment(this.rmsBootIndex, 16);
		} else {
			this.rmsBoot = null;
		}
		// a valid boot block starts with 'r','m'; anything else means the store must be formatted
		if ((this.rmsBoot == null) || (this.rmsBoot[0] != 114) || (this.rmsBoot[1] != 109)) {

			listenerInit(0, 0);
			popupInitAsk(null, gameText[5], 0, 0);

			for (int i = 0; i < 2; i++) {
				String[] store = RecordStore.listRecordStores();
				if (store != null)
					for (int j = 0; j < store.length; j++) {
						if (store[j].startsWith("rmsFS")) {
							try {
								RecordStore.deleteRecordStore(store[j]);
							} catch (Exception e) {
							}
						}
					}
			}
			// two bytes per 3072-byte sector, e.g. 30720 bytes gives 10 sectors and a 20-byte
			// table
			this.rmsSector = new byte[storeSize / this.rmsSectorSize << 1];
			rmsSetFila(0, -1, this.rmsSector, false);
			int x = 0;
			int fila = 1;
			int sub = 0;
			int fat = 0;
			while (x < storeSize) {

				this.loadingProgBarTotal = 100;
				this.loadingProgBarState = regla3(x, storeSize, 100);
				forceRenderTask(4);

				// on success the value is the new record id, not a size; -1 when the store refuses
				// the record
				int size = rmsSetFila(fila, -1, new byte[this.rmsSectorSize], false);
				if (size < 0) {
					// even the first record of a fresh store failed, so storage is exhausted
					if (sub == 0) {
						break;
					}
					fila++;
					sub = 0;
				} else {
					// each table entry is one byte of store number and one byte of record id
					this.rmsSector[(fat++)] = (byte) fila;
					this.rmsSector[(fat++)] = (byte) size;
					sub++;
					x += this.rmsSectorSize;
				}
			}
			this.loadingProgBarState = 100;
			forceRenderTask(4);
			popupRelease();

			rmsSetFila(0, 1, this.rmsSector, false);

			// the 16 boot bytes are not available for files, and the size is capped to what was
			// really allocated
			x -= this.rmsHDIndex;
			if (storeSize > x) {
				storeSize = x;
			}
			this.rmsFiles = 0;
			this.rmsStoreUsed = 0;
			this.rmsStoreSize = storeSize;
			this.rmsBoot = new byte[16];
			this.rmsBoot[0] = 114;
			// writes an empty FAT (a zero count, 2 bytes) and sets the 'm' marker
			rmsUpdateFat(0, 0, null, (short) 0);
		}
		this.rmsStoreSize = convAry2Int(this.rmsBoot, 8);
		this.rmsFatSize = convAry2Int(this.rmsBoot, 12);
		// FAT lives at the end of the store, so its start moves whenever its size changes
		byte[] obj = rmsLoadSegment(this.rmsHDIndex + this.rmsStoreSize - this.rmsFatSize, this.rmsFatSize);
		DataInputStream din = new DataInputStream(new ByteArrayInputStream(obj));
		try {
			this.rmsFiles = din.readShort();
			// 8 spare slots so files can be added without reallocating
			this.rmsFileInfo = new short[this.rmsFiles + 8];
			this.rmsFileName = new String[this.rmsFiles + 8];
			for (int i = 0; i < this.rmsFiles; i++) {
				this.rmsFileInfo[i] = din.readShort();
				this.rmsFileName[i] = din.readUTF();
			}
		} catch (Exception exception) {
		}
		this.rmsStoreUsed = 0;
		for (int i = 0; i < this.rmsFiles; i++) {
			this.rmsStoreUsed += this.rmsFileInfo[i];
		}
		return this.rmsStoreSize;
	}

	public void rmsDestroy() {
		this.rmsFileInfo = null;
		this.rmsFileName = null;
		this.rmsBoot = null;
	}

	/**
	 * returns true when the file does not fit and nothing is written, false once saved; an
	 * existing file of that name is replaced
	 */
	public boolean rmsSaveFile(String name, byte[] dat) {
		if (dat.length > rmsAvailable(name)) {
			return true;
		}
		rmsDeleteFile(name);
		// 'x' in the boot marker until rmsUpdateFat restores 'm', so an interrupted write makes
		// the next rmsCreate reformat
		this.rmsBoot[1] = 120;
		rmsSaveSegment(this.rmsBootIndex, this.rmsBoot);
		// new data goes right after the last file, matching its place at the end of the FAT
		rmsSaveSegment(this.rmsHDIndex + this.rmsStoreUsed, dat);
		this.rmsStoreUsed += dat.length;

		return rmsUpdateFat(1, 0, name, (short) dat.length);
	}

	public Image rmsLoadImage(String name) {
		byte[] dat = rmsLoadFile(name);
		if (dat == null) {
			return null;
		}
		return Image.createImage(dat, 0, dat.length);
	}

	public byte[] rmsLoadFile(String name) {
		int pos = rmsFindFile(name);
		if (pos == -1) {
			return null;
		}
		// relies on rmsFileIndex, which rmsFindFile has just set to this file's offset
		byte[] dat = rmsLoadSegment(this.rmsHDIndex + this.rmsFileIndex, this.rmsFileInfo[pos]);
		return dat;
	}

	/**
	 * returns true when no such file exists, false after deleting
	 */
	public boolean rmsDeleteFile(String name) {
		int pos = rmsFindFile(name);
		if (pos == -1) {
			return true;
		}
		this.rmsBoot[1] = 120;
		rmsSaveSegment(this.rmsBootIndex, this.rmsBoot);
		this.rmsStoreUsed -= this.rmsFileInfo[pos];
		// shifts every later file down by the deleted file's size, keeping data contiguous in FAT
		// order
		int next = this.rmsFileIndex;
		int last = this.rmsFileIndex + this.rmsFileInfo[pos];
		for (int i = pos + 1; i < this.rmsFiles; i++) {
			rmsSaveSegment(this.rmsHDIndex + next, rmsLoadSegment(this.rmsHDIndex + last, this.rmsFileInfo[i]));
			next += this.rmsFileInfo[i];
			last += this.rmsFileInfo[i];
		}
		return rmsUpdateFat(-1, pos, null, (short) 0);
	}

	public String[] rmsGetDir() {
		String[] dir = new String[this.rmsFiles];
		System.arraycopy(this.rmsFileName, 0, dir, 0, this.rmsFiles);
		return dir;
	}

	/**
	 * side effect: rmsFileIndex becomes the sum of sizes before the match, which is the file's
	 * offset in the data area
	 */
	public int rmsFindFile(String name) {
		this.rmsFileIndex = 0;

		int i = 0;
		while (i < this.rmsFileName.length) {
			if (name.equals(this.rmsFileName[i])) {
				return i;
			}
			this.rmsFileIndex += this.rmsFileInfo[i];

			i++;
		}

		return -1;
	}

	public int rmsAvailable() {
		// 64 bytes are held back beyond the current FAT so it can grow; each entry costs 4 bytes
		// plus the UTF-8 length of its name
		return this.rmsStoreSize - this.rmsStoreUsed - this.rmsFatSize - 64;
	}

	public int rmsAvailable(String name) {
		int pos = rmsFindFile(name);
		// an existing file of that name counts as free space because saving deletes it first
		return (pos < 0 ? 0 : this.rmsFileInfo[pos]) + rmsAvailable();
	}

	/**
	 * action >0 appends, <0 removes entry pos, 0 only rewrites; sizes are shorts, so one file
	 * holds at most 32767 bytes
	 */
	public boolean rmsUpdateFat(int action, int pos, String name, short size) {
		if (action > 0) {
			this.rmsFileName[this.rmsFiles] = name;
			this.rmsFileInfo[(this.rmsFiles++)] = size;
		} else if (action < 0) {
			this.rmsFiles -= 1;

			for (int i = pos; i < this.rmsFiles; i++) {
				this.rmsFileName[i] = this.rmsFileName[(i + 1)];
				this.rmsFileInfo[i] = this.rmsFileInfo[(i + 1)];
			}
		}
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);
		try {
			dos.writeShort(this.rmsFiles);
			for (int i = 0; i < this.rmsFiles; i++) {
				dos.writeShort(this.rmsFileInfo[i]);
				dos.writeUTF(this.rmsFileName[i]);
			}
		} catch (Exception exception) {
		}
		byte[] obj = bos.toByteArray();
		this.rmsFatSize = obj.length;
		this.rmsBoot[1] = 109;
		convInt2Ary(this.rmsBoot, 8, this.rmsStoreSize);
		convInt2Ary(this.rmsBoot, 12, this.rmsFatSize);
		// FAT is written before the boot block so the 'm' marker only lands once the FAT is in
		// place
		rmsSaveSegment(this.rmsHDIndex + this.rmsStoreSize - this.rmsFatSize, obj);
		rmsSaveSegment(this.rmsBootIndex, this.rmsBoot);
		// arrays are full, so reload from the store, which allocates 8 more slots
		if ((action > 0) && (this.rmsFiles == this.rmsFileInfo.length)) {
			rmsCreate(this.rmsStoreSize);
		}
		return false;
	}

	/**
	 * read-modify-write of whole records; e.g. pos 7000 is sector 2, offset 856, with 2216 bytes
	 * left in that sector
	 */
	public void rmsSaveSegment(int pos, byte[] dat) {
		int index = 0;
		int size = dat.length;
		while (size > 0) {
			int fila = pos / this.rmsSectorSize;
			byte[] buf = rmsGetFila(this.rmsSector[(fila << 1)], this.rmsSector[((fila << 1) + 1)]);
			int offset = pos - this.rmsSectorSize * fila;
			int resto = this.rmsSectorSize - offset;
			if (resto > size) {
				resto = size;
			}
			System.arraycopy(dat, index, buf, offset, resto);
			rmsSetFila(this.rmsSector[(fila << 1)], this.rmsSector[((fila << 1) + 1)], buf, false);
			index += resto;
			size -= resto;
			pos += resto;
		}
	}

	public byte[] rmsLoadSegment(int pos, int size) {
		byte[] dat = new byte[size];
		int index = 0;
		while (size > 0) {
			int fila = pos / this.rmsSectorSize;
			byte[] buf = rmsGetFila(this.rmsSector[(fila << 1)], this.rmsSector[((fila << 1) + 1)]);
			int offset = pos - this.rmsSectorSize * fila;
			int resto = this.rmsSectorSize - offset;
			if (resto > size) {
				resto = size;
			}
			System.arraycopy(buf, offset, dat, index, resto);
			index += resto;
			size -= resto;
			pos += resto;
		}
		return dat;
	}

	/**
	 * returns null if the store or record cannot be read; the store is opened without creating it
	 */
	public byte[] rmsGetFila(int id, int fila) {
		RecordStore rms = null;
		byte[] fdata = null;
		try {
			rms = RecordStore.openRecordStore("rmsFS" + id, false);
			fdata = rms.getRecord(fila);
		} catch (Exception e) {
		} finally {
			try {
				rms.closeRecordStore();
			} catch (Exception e) {
			}
		}
		return fdata;
	}

	/**
	 * with data: fila <0 adds and returns the new id, else overwrites and returns fila; without
	 * data: deletes, or returns the record size; -1 on any failure
	 */
	public int rmsSetFila(int id, int fila, byte[] fdata, boolean isDelete) {
		RecordStore rms = null;
		int results = -1;
		try {
			rms = RecordStore.openRecordStore("rmsFS" + id, fdata != null);
			if (fdata != null) {
				if (fila < 0) {
					results = rms.addRecord(fdata, 0, fdata.length);
				} else {
					rms.setRecord(fila, fdata, 0, fdata.length);
					results = fila;
				}
			} else {
				if (isDelete) {
					rms.deleteRecord(fila);
				} else {
					results = rms.getRecordSize(fila);
				}
			}
		} catch (Exception e) {
		} finally {
			try {
				rms.closeRecordStore();
			} catch (Exception e) {
			}
		}
		return results;
	}

	public void formCreate() {
		this.formFontSmallBlackCor = loadFile("fontsmallyellow.cor");
		this.formFontSmallWhiteCor = loadFile("fontsmallwhite.cor");
		this.formFontLargeYellowCor = loadFile("fontlargeyellow.cor");
		this.formFontLargeCor = loadFile("fontlargewhite.cor");
		this.formFontSmallBlackImg = loadImage("/fontsmallyellow");
		this.formFontSmallWhiteImg = loadImage("/fontsmallwhite");
		this.formFontLargeYellowImg = loadImage("/fontlargeyellow");
		this.formFontLargeImg = loadImage("/fontlargewhite");
	}

	public void formClear() {
		this.formLogoImg = null;
		this.formLogoHeight = 0;
		this.formTitleStr = null;
		this.formTitleHeight = 0;
		this.formTextStr = null;
		this.formTextHeight = 0;
		this.formScrollText = null;
	}

	public void formLogoInit(Image logo) {
		this.formLogoImg = logo;
	}

	public void formPubliInit(Image img, String text) {
		this.formPubliImg = img;
		this.formPubliStr = text;
	}

	public void formTitleInit(String text) {
		this.formTitleStr = text;
	}

	public void formTextInit(String[] text) {
		this.formTextStr = text;
	}

	int lastFormLogoHeight;

	/**
	 * mode 1 is a menu, 2 wrapped text, 3 a character grid editing gamePlayerNames[0], 4 a
	 * scrolling line; sets geometry for the form
	 */
	public void formInit(int mode, int listPos, int actionBack, int actionAcept) {
		this.formBodyMode = mode;
		this.formListPos = listPos;
		this.formActionBack = actionBack;
		this.formActionAcept = actionAcept;
		boolean reintento = false;
		int y = 0;

		this.formVslider = false;
		this.formVsliderY = 0;
		if (this.formLogoImg != null) {
			this.formLogoHeight = this.formLogoImg.getHeight();
			this.lastFormLogoHeight = this.formLogoHeight;
		} else if (this.formBodyMode == 3) {
			this.formLogoHeight = this.lastFormLogoHeight;
		}
		y += 6;
		if (this.formTitleStr != null) {
			formFontInit(3);
			this.formTitleWidth = (this.canvasWidth - 12);
			this.formTitleHeight = (printGetHeight() + 6);
			this.formTitleX = ((this.canvasWidth - this.formTitleWidth) / 2);
			this.formTitleY = (this.formLogoHeight + y);
			y += 6;
		}
		this.formBodyWidth = (this.canvasWidth - 28);
		this.formBodyX = ((this.canvasWidth - this.formBodyWidth) / 2);
		this.formBodyY = (this.formLogoHeight + this.formTitleHeight + y + 8);
		this.formBodyHeight = (this.canvasHeight - this.formBodyY - 6 - 8);
		if (this.formScrollText != null) {
			formFontInit(0);
			this.formBodyHeight -= (printGetHeight() + 3);
			this.publiY = (this.formBodyY + this.formBodyHeight + 12);
			this.publiW = this.canvasWidth;
			this.publiH = 0;
			this.formPubliSize = printStringWidth(this.formScrollText);
			this.formPubliScrollX = (this.canvasWidth + 16);
		}
		if (this.formTextStr != null) {
			formFontInit(3);
			this.formTextHeight = (this.formTextStr.length * printGetHeight() + 6);
			this.formTextWidth = (this.formBodyWidth - 12);
			this.formTextX = (this.formBodyX + 6);
			this.formTextY = (this.formBodyY + 6);
		}
		int listY = this.formBodyY + 6 + this.formTextHeight;
		int listHeight = this.formBodyY + this.formBodyHeight - listY - 6;
		switch (this.formBodyMode) {
		case 1:
			formFontInit(3);

			this.formListEnterHeight = (printGetHeight() + 6 * 2);
			int width = 0;
			for (int i = 0; i < this.formListStr.length; i++) {
				for (int j = 0; j < this.formListStr[i].length; j++) {
					int originalWidth = printStringWidth(this.formListStr[i][j]);
					if (width < originalWidth) {
						width = originalWidth;
					}
				}
			}
			this.formBoxWidth = (width + 6 * 2);
			// boxes are never narrower than a third of the canvas
			if (this.formBoxWidth < this.canvasWidth / 3) {
				this.formBoxWidth = (this.canvasWidth / 3);
			}
			this.formBoxHeight = printGetHeight();
			this.formBoxX = (this.formBodyX + (this.formBodyWidth - this.formBoxWidth) / 2);

			this.formListView = (listHeight / this.formListEnterHeight);
			// one row fewer once more than 3 fit
			if (this.formListView > 3)
				this.formListView -= 1;
			if (this.formListView >= this.formListStr.length) {
				this.formListView = this.formListStr.length;
			} else {
				this.formVslider = true;
			}
			this.formBoxY = (listY + (listHeight - this.formListView * this.formListEnterHeight + 6) / 2);

			this.formVsliderX = (this.formBoxX + this.formBoxWidth + 4);
			this.formVsliderY = this.formBoxY;
			this.formVsliderHeight = (this.formListView * (this.formBoxHeight + 6) - 6);

			// skip a disabled first entry
			if ((this.formListPos == 0) && ((this.formListDat[0][0] & 0x10) != 0)) {
				this.formListPos += 1;
			}
			break;
		case 2:
			formFontInit(1);
			this.formListEnterHeight = printGetHeight();
			this.formBoxWidth = (this.formBodyWidth - 6);
			this.formBoxX = (this.formBodyX + 3);
			int size = 0;

			// wrap every entry into lines, each line becoming its own list row
			for (int i = 0; i < this.formListStr.length; i++) {
				this.formListStr[i] = printTextBreak(this.formListStr[i][0], this.formBoxWidth - 6);
				size += this.formListStr[i].length;
			}
			int[][] tempInt = new int[size][];
			String[][] tempStr = new String[size][1];
			size = 0;
			for (int i = 0; i < this.formListStr.length; i++) {
				for (int j = 0; j < this.formListStr[i].length; j++) {
					// every wrapped line shares the same data array as its source entry
					tempInt[size] = this.formListDat[i];
					tempStr[size][0] = this.formListStr[i][j];
					size++;
				}
			}
			this.formListDat = tempInt;
			this.formListStr = tempStr;
			this.formListView = ((listHeight - 6) / this.formListEnterHeight);
			if (this.formListView >= this.formListStr.length) {
				this.formListView = this.formListStr.length;
			} else {
				this.formVslider = true;
			}
			this.formBoxHeight = (this.formListView * this.formListEnterHeight + 6 * 2);
			this.formBoxY = (listY + (listHeight - this.formBoxHeight) / 2);

			if (!this.formVslider)
				break;
			this.formVsliderX = (this.formBodyX + this.formBodyWidth);
			this.formVsliderY = this.formBoxY;
			this.formVsliderHeight = this.formBoxHeight;
			break;
		case 3:
			formFontInit(1);
			this.formMaxCharWidth = 0;
			for (int i = 0; i < this.gameText[23][0].length(); i++) {
				int originalWidth = printStringWidth(this.gameText[23][0].substring(i, i + 1));
				if (this.formMaxCharWidth < originalWidth) {
					this.formMaxCharWidth = originalWidth;
				}
			}
			this.formBoxWidth = (this.formMaxCharWidth * 10 + 6 * 2);
			this.formBoxHeight = (printGetHeight() + 3);
			this.formBoxX = (this.formBodyX + (this.formBodyWidth - this.formBoxWidth) / 2 - 1);
			this.formBoxY = (listY + 6);

			this.formCellWidth = (this.formMaxCharWidth + 3);
			this.formCellHeight = printGetHeight();
			this.formCellNumWidth = ((this.canvasWidth - 12) / this.formCellWidth);
			// one column less, rounded down to even, e.g. 10 becomes 8 and 9 becomes 8
			this.formCellNumWidth = ((this.formCellNumWidth - 1) & 0xFFFFFFFE);
			// rows round up so every character gets a cell, e.g. 26 characters on 8 columns need 4
			// rows
			this.formCellNumHeight = (this.gameText[23][0].length() / this.formCellNumWidth);
			if (this.formCellNumWidth * this.formCellNumHeight < this.gameText[23][0].length()) {
				this.formCellNumHeight += 1;
			}
			this.formCellX = (this.canvasWidth - this.formCellNumWidth * this.formCellWidth - 1);
			this.formCellY = (this.formBoxY + this.formBoxHeight + 6);
			this.formEditStr = this.gamePlayerNames[0];

			// starts past the last grid cell; this survives the range check below because
			// formListStr is null in this mode
			this.formListPos = (this.formCellNumWidth * this.formCellNumHeight + this.formCellNumWidth / 2 + 1);

			// the character grid does not fit: retry without the logo
			if (this.formCellY + (this.formCellNumHeight + 1) * this.formCellHeight + 6 > this.canvasHeight) {
				reintento = true;
			}
			this.formListStr = null;
			break;
		case 4:
			formFontInit(1);
			this.formPubliSize = printStringWidth(this.formPubliStr);
			this.formPubliScrollX = (this.formBodyWidth / 4);
		}
		// lays the form out again without the logo; only once, since the logo is cleared first
		if (reintento && (this.formLogoImg != null)) {
			this.formLogoImg = null;
			this.formLogoHeight = 0;
			formInit(mode, listPos, actionBack, actionAcept);
		}

		// an out-of-range start position falls back to the first entry
		if ((this.formListStr != null) && (this.formListPos >= this.formListStr.length)) {
			this.formListPos = 0;
		}
		this.formRunning = true;
		this.formShow = true;
	}

	boolean formRunning = false;
	boolean formShow = false;
	Image formLogoImg;
	int formLogoHeight;
	Image formPubliImg;
	String formPubliStr;
	int formPubliSize;
	int formPubliScrollX;
	int publiY;
	int publiW;
	int publiH;
	int formTitleX;
	int formTitleY;
	int formTitleWidth;
	int formTitleHeight;
	String formTitleStr;
	int formTextX;
	int formTextY;
	int formTextWidth;
	int formTextHeight;
	String[] formTextStr;
	int formBodyX;
	int formBodyY;
	int formBodyWidth;
	int formBodyHeight;
	int formBodyMode;
	int formBoxX;
	int formBoxY;
	int formBoxWidth;
	int formBoxHeight;
	int formCellX;
	int formCellY;
	int formCellWidth;
	int formCellHeight;
	int formCellNumWidth;
	int formCellNumHeight;
	int formMaxCharWidth;
	String formEditStr;
	int formListView;
	int formActionBack;
	int formActionAcept;
	String[] gamePlayerNames;
	String[][] gameText;

}
