// Stand-in for the gun mod's blocks (see README): only its target block.
package com.tacz.guns.init;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModBlocks {
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(Registries.BLOCK, "tacz");
    public static final DeferredHolder<Block, Block> TARGET = BLOCKS.register("target", () -> new Block(SoundType.WOOD, true));

    private ModBlocks() {}
}
