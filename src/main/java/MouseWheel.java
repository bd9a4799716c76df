/*
 * Declares abstract operations on AWT components and a few static helpers: one redraws the minimap
 * pixels for plane z from tile flags and collects map icon positions, one switches the music
 * track, and one parses integers in radix 2 to 36. The static helpers read and write shared state
 * on client, Keys and BuildChannel rather than on an instance, and each rethrows a
 * RuntimeException wrapped by ExceptionWrapper with a short tag.
 */
import java.awt.Component;

public abstract class MouseWheel {

	public static int[] buffer;

	public static final int	DEFAULT_ZOOM	= 6;

	public abstract int lookupCode(int code);

	public abstract void hide(Component component);

	static byte tileData[][][];

	public abstract void detach(Component component);

	public abstract void attach(Component component);

	public static final int FLAG_BLOCKED = 0x10;

	public abstract void setLayer(Component component, int layer);

	public abstract void show(Component component);

	public abstract void refresh(Component component);

	public abstract int	getHeight();

	public static final int MENU_BUTTON = 44;

	/**
	 * The guard gates both loops: a guard at or above the constant returns during clearing, and if
	 * pixels is empty the row loop then throws instead.
	 */
	static void rebuildScene(int z, int guard)
	{
		try
		{
			int[] pixels = BuildChannel.store.pixels;
			for (int index = 0; index < pixels.length; index++)
			{
				// An invalid guard value leaves before any pixel is cleared
				if (guard >= -1998305519)
					return;
				pixels[index] = 0;
			}
			// Tiles 1 to 102 are drawn, with y flipped so higher y sits nearer the top; each tile
			// is 4 pixels wide, and a row step of 2048 is four rows of the 512-wide buffer, so
			// y=102 starts 2048 past the base offset.
			for (int y = 1; y < 103; y++)
			{
				if (guard >= -1998305519)
					throw new IllegalStateException();
				for (int x = 24628 + (103 - y) * 2048, x1 = 1; x1 < 103; x1++)
				{
					// Plane z is drawn only when bits 0x18 are clear, and the plane above overlays
					// it when its 0x8 bit is set, which is why z must be below 3.
					if ((0x18 & (Keys.tileFlags[z][x1][y])) == 0)
						ClientScript.scene.drawMinimapTile(pixels, x, 512,
								z, x1, y);
					if (z < 3
							&& ((Keys.tileFlags[1 + z][x1][y]) & 0x8) != 0)
						ClientScript.scene.drawMinimapTile(pixels, x, 512,
								1 + z, x1, y);
					x += 4;
				}
			}
			// Each channel is 238 plus a random 0 to 19 minus 10, giving 228 to 247; the secondary
			// colour gets only a red channel.
			int primaryColour = ((238 + (int) (Math.random() * 20.0) - 10) << 16) + (((238 + (int) (Math.random() * 20.0) - 10) << 8)
					+ (238 + (int) (Math.random() * 20.0) - 10));
			int secondaryColour = ((238 + (int) (Math.random() * 20.0) - 10) << 16);
			BuildChannel.store
					.activate();
			for (int lightz = 1; lightz < 103; lightz++)
			{
				for (int lightx = 1; lightx < 103; lightx++)
				{
					if (((Keys.tileFlags[z][lightx][lightz]) & 0x18) == 0)
						MinimapPainter
								.drawObjects(
										z, lightx, lightz,
										primaryColour, secondaryColour, 1412975341);
					if (z < 3 && ((Keys.tileFlags[1 + z][lightx][lightz]) & 0x8) != 0)
						MinimapPainter
								.drawObjects(
										z + 1, lightx,
										lightz, primaryColour, secondaryColour, 1412975341);
				}
			}
			client.mapIconCount = 0;
			for (int tileX = 0; tileX < 104; tileX++)
			{
				for (int tileY = 0; tileY < 104; tileY++)
				{
					// Any nonzero floor decoration tag yields a loc definition, whose id sits in
					// bits 14 to 28 of the tag.
					int objectKey = ClientScript.scene.getFloorDecorationTag(client.plane * 1125169993, tileX, tileY);
					if (0 != objectKey)
					{
						int iconIndex = ((SpotAnimationDefinition.getLocDefinition(objectKey >> 14 & 0x7fff, (byte) 1).iconId) * -719261887);
						if (iconIndex >= 0)
						{
							int iconX = tileX;
							int iconY = tileY;
							// The listed icon ids stay on their own tile; all others are nudged.
							if (iconIndex != 22 && iconIndex != 29 && 34 != iconIndex && 36 != iconIndex
									&& iconIndex != 46 && 47 != iconIndex && 48 != iconIndex)
							{
								int[][] flags = (client.tileGrids[client.plane
										* 1125169993].cells);
								// Nudge the icon randomly within three tiles, avoiding blocked tiles
								for (int attempt = 0; attempt < 10; attempt++)
								{
									// Ten random steps move the icon at most 3 tiles from its
									// origin and inside 0 to 103, and a step is taken only if the
									// target cell has none of that direction's mask bits set.
									int direction = (int) (Math.random() * 4.0);
									if (0 == direction && iconX > 0
											&& iconX > tileX - 3
											&& ((flags[iconX - 1][iconY]) & 0x12c0108) == 0)
										iconX--;
									if (direction == 1 && iconX < 103
											&& iconX < tileX + 3
											&& (((flags[iconX + 1][iconY]) & 0x12c0180) == 0))
										iconX++;
									if (direction == 2 && iconY > 0
											&& iconY > tileY - 3
											&& (((flags[iconX][iconY - 1]) & 0x12c0102) == 0))
										iconY--;
									if (direction == 3 && iconY < 103
											&& iconY < tileY + 3
											&& (((flags[iconX][iconY + 1]) & 0x12c0120) == 0))
										iconY++;
								}
							}
							// The icon sprite and its final tile are stored at the current count
							// before the count is advanced.
							client.mapIcons[client.mapIconCount * 223360305] = MapIcons.functionSprites[iconIndex];
							client.mapIconX[client.mapIconCount * 223360305] = iconX;
							client.mapIconY[client.mapIconCount * 223360305] = iconY;
							client.mapIconCount -= 1711995951;
						}
					}
				}
			}
			Projectile.pendingRequest.flushBuffer(-2120407389);
		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrapException(e,
					("bo.ad(" + ')'));
		}
	}

	public abstract int	getDepth();

	public abstract void setOpacity(Component component, int opacity);

	public abstract int	getCount();

	public abstract void release(Component component);

	public abstract void resize(Component component);

	static void setTarget(int target, int guard)
	{
		try
		{
			// Track -1 resets the channel only when no change is pending; a real track is started
			// only if it differs from the current one and the volume is nonzero.
			if (target == -1 && !client.musicChanged)
			{
				if (guard != -1201833771)
					throw new IllegalStateException();
				BuildChannel.reset((byte) 0);
			} else if (-1 != target)
			{
				if (guard != -1201833771)
					throw new IllegalStateException();
				if (target != 1884102883 * client.musicTrack
						&& -1847593021 * client.musicVolume != 0
						&& !client.musicChanged)
				{
					Renderable.applyConfig(2, Archives.defaultArchive, target, 0, client.musicVolume * -1847593021, false, (byte) 126);
				}
			}
			// The target is recorded on every path, including -1.
			client.musicTrack = -2053298997 * target;
		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrapException(e,
					("bo.r(" + ')'));
		}
	}

	public static int parseInt(CharSequence charsequence, int radix, boolean allowPlusSign,
							   int guard)
	{
		try
		{
			if (radix >= 2 && guard != 1949687038)
				throw new IllegalStateException();
			// The guard is checked first, so a valid radix with a wrong guard throws
			// IllegalStateException rather than parsing.
			if (radix < 2 || radix > 36)
				throw new IllegalArgumentException("");
			int negative = 0;
			int hasDigits = 0;
			int result = 0;
			int length = charsequence.length();
			for (int index = 0; index < length; index++)
			{
				int digit = charsequence.charAt(index);
				if (0 == index)
				{
					// A leading '-' flips the sign; a leading '+' is skipped only with
					// allowPlusSign, otherwise it fails as a non-digit.
					if (digit == 45)
					{
						negative = 1;
						continue;
					}
					if (43 == digit && allowPlusSign)
						continue;
				}
				// Letters of either case map to 10 to 35, so 'z' is 35 and only counts when radix
				// is 36.
				if (digit >= 48 && digit <= 57)
					digit -= 48;
				else if (digit >= 65 && digit <= 90)
					digit -= 55;
				else if (digit >= 97 && digit <= 122)
					digit -= 87;
				else
					throw new NumberFormatException();
				if (digit >= radix)
					throw new NumberFormatException();
				// Negative numbers accumulate negative digits, so "-12" builds -1 then -2 + 10 *
				// -1 = -12, and the minimum int fits without overflowing.
				if (negative != 0)
					digit = -digit;
				int next = digit + radix * result;
				// Overflow check
				if (next / radix != result)
					throw new NumberFormatException();
				result = next;
				hasDigits = 1;
			}
			// An empty string or a lone sign has no digits and is rejected.
			if (hasDigits == 0)
				throw new NumberFormatException();
			return result;
		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrapException(e,
					("bo.i(" + ')'));
		}
	}

	MouseWheel()
	{
		try
		{
			/* empty */
		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrapException(e,
					("bo.<init>(" + ')'));
		}
	}

	static final int	FLAG_ROOF		= 17;

	static final int	ITEM_SLOT		= 43;

	static Registry[]		handlers;
}
